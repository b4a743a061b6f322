/* Backend stand-in: the start-up chain's endpoints (see BackendServer). */
package backend;

public class StartPart implements Part {

    @Override
    public void register(BackendServer server) {
    }
}
