/*
 * Tests two angle helpers of a Game built with a null argument: GetAngle gives signed radians, and
 * GetAngle2 gives degrees around a centre point.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GameAngleTest {

    @Test
    public void anglesOnEachAxisAndInEachQuadrant() throws Exception {
        Game game = new Game(null);
        double r3 = Math.sqrt(3);
        // The last case lies just right of the positive y axis, so the result must stay close to
        // PI/2.
        double[][] radians = {
            {1, 0, 0}, {0, 1, Math.PI / 2}, {-1, 0, Math.PI}, {0, -1, -Math.PI / 2},
            {r3, 1, Math.PI / 6}, {-1, r3, Math.PI * 2 / 3}, {-r3, -1, Math.PI * 7 / 6}, {1, -r3, -Math.PI / 3},
            {1e-7, 1, Math.PI / 2 - 1e-7}};
        for (int i = 0; i < radians.length; i++) {
            assertEquals(radians[i][2], game.GetAngle(radians[i][0], radians[i][1]), 1e-6);
        }
        // GetAngle2 counts degrees around the start point per quadrant.
        double[][] degrees = {
            {1, 0, 90}, {0, 1, 0}, {-1, 0, 0}, {0, -1, 270},
            {1, r3, 30}, {-1, r3, 240}, {-1, -r3, 300}, {r3, -1, 120}};
        for (int i = 0; i < degrees.length; i++) {
            // Each point is shifted by (5, 5), and (5, 5) is passed as the centre.
            assertEquals(degrees[i][2], game.GetAngle2(degrees[i][0] + 5, degrees[i][1] + 5, 5, 5), 1e-4);
        }
    }
}
