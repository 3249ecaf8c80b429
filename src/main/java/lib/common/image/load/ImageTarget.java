package lib.common.image.load;

/**
 * Receives the decoded image of an ImageLoader request instead of an ImageView.
 */
public abstract class ImageTarget<T> {

    public abstract void onLoaded(T resource);

    public void onFailed() {
    }
}
