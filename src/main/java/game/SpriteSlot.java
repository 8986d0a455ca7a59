/*
 * Plain field holder for an image plus its advance and offsetY values.
 */
package game;

import game.com.renderedideas.platform.GameImage;

final class SpriteSlot {

    GameImage image;
    int advance, offsetY;

}
