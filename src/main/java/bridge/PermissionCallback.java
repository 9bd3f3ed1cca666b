package bridge;

/** A page's request for resources such as the camera, and its grant. */
public interface PermissionCallback {
    String[] getResources();

    void grant(String[] resources);
}
