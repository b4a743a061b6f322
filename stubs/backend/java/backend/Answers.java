/* Backend stand-in: the shapes of its answers (see BackendServer). */
package backend;

import org.json.JSONException;
import org.json.JSONObject;

public final class Answers {

    private Answers() {
    }

    /** {"response_code":"200","response_desc":"Success","data":data} */
    public static JSONObject ok(Object data) {
        try {
            return new JSONObject().put("response_code", "200").put("response_desc", "Success")
                    .put("data", data == null ? JSONObject.NULL : data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** {"response_code":code,"response_desc":desc} */
    public static JSONObject fail(String code, String desc) {
        try {
            return new JSONObject().put("response_code", code).put("response_desc", desc);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An answer sent with an HTTP error status. */
    public static final class HttpError {
        final int status;
        private final JSONObject body;

        public HttpError(int status, JSONObject body) {
            this.status = status;
            this.body = body;
        }

        @Override
        public String toString() {
            return body.toString();
        }
    }

    /** Thrown for a call that needs a signed-in user and got no known token: answered with code 453. */
    public static final class Unauthorized extends RuntimeException {
        public Unauthorized(String message) {
            super(message);
        }
    }
}
