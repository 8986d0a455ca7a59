package game;

public abstract class Trigger
{
	public Point point;
	public Point point0;
	public Animation anim;
	
	public abstract void trigger( int idxID );
}
