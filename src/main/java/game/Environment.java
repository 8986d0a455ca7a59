package game;

import game.com.renderedideas.platform.GameImage;

public final class Environment
{
	float scrollX;
	float scrollY;
	
	GameImage waterImage;
	GameImage fogImage;
	
	final int waterHeight;
	final int fogHeight;
	
	Environment()
	{
		waterHeight = 90 + 33 * Display.height / 100;
		fogHeight = 33 * Display.height / 100;
        waterImage = new GameImage( "images/gameplay/water.png" );
        fogImage = new GameImage( "images/gameplay/fog.png" );
		
		reset();
	}
	
	final void reset()
	{ 
		scrollX = 0.0f;
		scrollY = 0.0f;
	}
}
