/*
 * Holds the water wall tile, the fog horizon image and scroll offsets, with both sky heights fixed
 * from the display height at construction.
 */
package game;

import game.com.renderedideas.platform.GameImage;

public final class Environment
{
	float scrollX;
	float scrollY;
	
	GameImage wallTile;
	GameImage horizonImage;
	
	final int skyHeightAlt;
	final int skyHeight;
	
	Environment()
	{
		skyHeightAlt = 90 + 33 * Display.height / 100;
		// Multiplying before dividing keeps integer precision, so a height of 320 gives 105 here
		// and 195 for the alt value.
		skyHeight = 33 * Display.height / 100;
        wallTile = new GameImage( "images/gameplay/water.png" );
        horizonImage = new GameImage( "images/gameplay/fog.png" );
		
		reset();
	}
	
	final void reset()
	{ 
		scrollX = 0.0f;
		scrollY = 0.0f;
	}
}
