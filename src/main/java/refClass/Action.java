/*
 * Single-method callback taking the value that was read; suits a lambda.
 */
package refClass;

/**
 * What is done with a value that has been read.
 */
public interface Action<T> {
    void onRead(T value);
}
