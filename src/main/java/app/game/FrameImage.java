/*
 * Plain record pairing an index and a delay with a SpriteRenderer image.
 */
package app.game;

import media.com.renderedideas.platform.SpriteRenderer;

final class FrameImage
{
    int index;
    int delay;
    SpriteRenderer image;
}
