/*
 * Drives the plug-in from a text file of calls under Robolectric and prints each line, its return
 * value and any callback output, so a run reads like a session log. play builds the Unity
 * activity, hands it to InteractiveTools.Init, then passes each non-blank line's name and
 * arguments to call. call picks a matching static method by reflection and converts the strings to
 * its parameter types. The main looper is drained after Init and after every call, so work posted
 * there, callbacks included, prints before the next line is read.
 */
package refClass;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Plays the game's C# side: starts the plug-in, then calls InteractiveTools' static methods by name, as Unity's
 * CallStatic does, one call a line of the calls file (-Dcalls=...): the method's name, then its arguments, each
 * after a '|'. A String[] parameter takes all the arguments that are left; callbacks print what they hear.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void play() throws Exception {
        // Routes android.util.Log output, including the stubs' tagged lines, to standard output so
        // it interleaves with the > and < lines.
        ShadowLog.stream = System.out;
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        InteractiveTools.Init(activity);
        // Runs whatever Init posted to the main looper before the first call is made.
        shadowOf(Looper.getMainLooper()).idle();
        String calls = System.getProperty("calls", "src/test/java/refClass/calls.txt");
        for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // The limit -1 keeps trailing empty fields: "name|a|" gives ["name","a",""], so args
            // is ["a",""], two arguments.
            String[] parts = line.split("\\|", -1);
            String[] args = Arrays.copyOfRange(parts, 1, parts.length);
            System.out.println("> " + line);
            // invoke returns null for a void method, so such calls print "< null".
            System.out.println("< " + call(parts[0].trim(), args));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Object call(String name, String[] args) throws Exception {
        for (Method method : InteractiveTools.class.getDeclaredMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // Callback parameters are built here, not read from the line, so they don't count
            // toward the arguments a line must supply.
            long callbacks = Arrays.stream(types).filter(type -> type == InteractiveToolsInterface.class).count();
            boolean rest = types.length > 0 && types[types.length - 1] == String[].class;
            long wanted = types.length - callbacks;
            // With a trailing String[] the count is a minimum: for (String,
            // InteractiveToolsInterface, String[]) wanted is 2, so one or more arguments match. If
            // two overloads match, the first in getDeclaredMethods order wins, and that order is
            // not fixed.
            if (!method.getName().equals(name) || (rest ? args.length < wanted - 1 : args.length != wanted)) {
                continue;
            }
            Object[] values = new Object[types.length];
            int next = 0;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == InteractiveToolsInterface.class) {
                    values[i] = new InteractiveToolsInterface() {
                        @Override
                        public void onSuccess(String result) {
                            System.out.println("  onSuccess " + result);
                        }

                        @Override
                        public void onError(String error) {
                            System.out.println("  onError " + error);
                        }
                    };
                } else if (types[i] == String[].class) {
                    // Takes every argument left; when none are left this is an empty array.
                    values[i] = Arrays.copyOfRange(args, next, args.length);
                    next = args.length;
                } else if (types[i] == double.class) {
                    // Double.parseDouble trims surrounding spaces itself; text that isn't a number
                    // throws NumberFormatException.
                    values[i] = Double.parseDouble(args[next++]);
                } else if (types[i] == JSONObject.class) {
                    // The whole argument must be one JSON object, so it can't hold a '|'.
                    values[i] = new JSONObject(args[next++]);
                } else {
                    values[i] = args[next++];
                }
            }
            method.setAccessible(true);
            // The null receiver limits this to static methods; anything the method throws arrives
            // wrapped in InvocationTargetException and fails the test.
            return method.invoke(null, values);
        }
        throw new NoSuchMethodException(name + " with " + args.length + " arguments");
    }
}
