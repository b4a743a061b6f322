/* Backend stand-in: the handlers of one part of the app (see BackendServer). */
package backend;

public interface Part {

    void register(BackendServer server);
}
