package contract;

import android.content.Context;
import android.content.Intent;

/**
 * Describes how an input of type {@code I} is turned into an {@link Intent} to launch,
 * and how the returned result is turned into an output of type {@code O}.
 *
 * @param <I> input type
 * @param <O> output type
 */

public abstract class ActivityResultContract<I, O> {

    /**
     * Creates the intent to launch for the given input.
     *
     * @param context Context to be used for construction of the intent.
     * @param input   The input value of type {@code I}.
     * @return Intent to be launched.
     */
    public abstract Intent createIntent(Context context, I input);

    /**
     * Returns a result that is available without launching anything, or null if there is none.
     * <p>
     * This method has a default implementation returning null.
     *
     * @param context Context passed by the caller.
     * @param input   The input value of type {@code I}.
     * @return the synchronous result if available.
     */
    public SynchronousResult<O> getSynchronousResult(Context context, I input) {
        // Returning null means no input has a result available without launching; subclasses
        // override this to skip the launch when the answer is already known.
        return null;
    }

    /**
     * Converts a result code and the returned intent into an output of type {@code O}.
     *
     * @param resultCode Result code returned by the launched activity.
     * @param intent     The returned intent, may be null.
     */
    public abstract O parseResult(int resultCode, Intent intent);

    /**
     * Holds a result that is available without launching anything.
     */
    public static final class SynchronousResult<T> {
        /**
         * Set once in the constructor. The value may itself be empty, as with the empty map
         * RequestMultiplePermissions returns for no permissions.
         */
        private final T mValue;

        public SynchronousResult(T value) {
            mValue = value;
        }

        public T getValue() {
            return mValue;
        }
    }
}
