package listeners;

import java.util.function.Consumer;

import plugin.CallResult;

import push.ResultCallback;

/**
 * The token fetch's listeners. Index 10 is the success listener and hands the token to its
 * ResultCallback; index 11 is the failure listener and answers its CallResult with an error.
 */
public final class IndexedListener implements Consumer<Object> {

    public final int index;
    public final Object target;

    public IndexedListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public void accept(Object value) {
        // Any other index ignores the value without answering.
        switch (index) {
            case 10:
                ((ResultCallback) target).onToken((String) value);
                return;
            case 11:
                ((CallResult) target).error("TOKEN_ERROR", ((Exception) value).getMessage(), null);
                return;
            default:
                return;
        }
    }
}
