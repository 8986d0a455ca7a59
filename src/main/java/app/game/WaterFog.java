/*
 * Holds the water and fog gameplay images, with vertical positions derived from the screen height
 * and scroll offsets reset to zero.
 */
package app.game;

import media.com.renderedideas.platform.SpriteRenderer;

public final class WaterFog {
   float scrollX;
   float scrollY;
   SpriteRenderer waterImage;
   SpriteRenderer fogImage;
   final int waterY;
   final int fogY;

   WaterFog() {
      // Both layers are placed relative to a third of the screen height.
      this.waterY = 90 + Display.height * 33 / 100;
      // Example: a height of 320 gives fogY 105 and waterY 195.
      this.fogY = Display.height * 33 / 100;
      this.waterImage = new SpriteRenderer("images/gameplay/water.png");
      this.fogImage = new SpriteRenderer("images/gameplay/fog.png");
      this.resetScroll();
   }

   final void resetScroll() {
      this.scrollY = 0.0F;
      this.scrollX = 0.0F;
   }
}
