package app.channel;

import responses.Response;

/**
 * Holds a response together with the error that came with it.
 */
public final class ContentError {

        /**
         * Stores both values as given; either may be null.
         */
        public ContentError(Response response, Throwable error) {
            this.content = response;
            this.cause = error;
        }

        private final Response content;
        private final Throwable cause;

}
