/*
 * Two string callbacks: the result text on success, or the error text.
 */
package refClass;

/**
 * The answer to a call of the game's: the game's C# side implements it.
 */
public interface InteractiveToolsInterface {
    void onSuccess(String result);

    void onError(String error);
}
