/*
 * Runnable that walks a request's resource paths in order. A path containing .jpg, .png or .gif is
 * loaded as an image and any other path is fetched as text; a failure on one path is printed and
 * the loop moves on.
 */
package app.game;

final class AssetLoadTask implements Runnable {
    private final ContentInfo request;

    AssetLoadTask(ContentScreen owner, ContentInfo request) {
        this.request = request;
    }

    public final void run() {
        for (int i = 0; i < this.request.resources.length; i++) {
            try {
                if (this.request.resources[i].indexOf(".jpg") == -1 && this.request.resources[i].indexOf(".png") == -1 && this.request.resources[i].indexOf(".gif") == -1) {
                    PlatformService.fetchText(this.request.resources[i]);
                } else {
                    PlatformService.loadImage(this.request.resources[i]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
