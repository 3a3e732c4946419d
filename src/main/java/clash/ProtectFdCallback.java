/*
 * Single-method callback that receives a file descriptor as a long through setFd.
 */
package clash;

public interface ProtectFdCallback {
    void setFd(long fd);
}
