public class mMath
{
	// arctangent in radians, since CLDC 1.1's Math has no atan
	static double atan(double x)
	{
		if(x<0)
			return -atan(-x);
		if(x>1)
			return Math.PI/2-atan(1/x);
		// Two half-angle steps, atan(x)=2*atan(x/(1+sqrt(1+x*x))), bring x under tan(PI/16),
		// where the series x-x^3/3+x^5/5-... converges fast.
		x=x/(1+Math.sqrt(1+x*x));
		x=x/(1+Math.sqrt(1+x*x));
		double sum=0,term=x;
		for(int n=1;n<40;n+=2)
		{
			sum+=term/n;
			term*=-x*x;
		}
		// Times 4 undoes both halvings: x=1 gives 4*atan(0.199)=PI/4.
		return 4*sum;
	}
}
