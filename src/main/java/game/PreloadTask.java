/*
 * Background job that walks a level's resource list once, loading image files and fetching
 * everything else as text; a failure on one resource is printed and the loop moves on to the next.
 */
package game;

/*
 * Fetches every resource listed for a level
 */
final class PreloadTask implements Runnable {

    private final ContentInfo level;

    PreloadTask(ContentScreen screen, ContentInfo level) {
        this.level = level;
    }

    public final void run() {
        for (int i = 0; i < level.resources.length; ++i) {
            try {
                // images
                if (level.resources[i].indexOf(".jpg") != -1 || level.resources[i].indexOf(".png") != -1 || level.resources[i].indexOf(".gif") != -1) {
                    PlatformUtils.loadImage(level.resources[i]);
                } // text
                else {
                    PlatformUtils.fetchText(level.resources[i]);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
