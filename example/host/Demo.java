// A small program to profile in the example; the profiler navigates to its classes and methods.
package host;

/**
 * Demo.greet(args) joins the arguments: for arguments a and b, main prints "Hello, a, bHELLO,
 * YOUHELLO, YOU".
 */
public class Demo {
    static class Greeter {
        String greet(String name) {
            return "Hello, " + name;
        }

        /**
         * This overload joins the names with ", " and passes the result to greet(String), so an
         * empty array gives "Hello, ".
         */
        String greet(String[] names) {
            return greet(String.join(", ", names));
        }
    }

    static class LoudGreeter extends Greeter {
        String shout(int times) {
            // The greeting is uppercased first and then repeated without a separator, so shout(0)
            // gives an empty string.
            return greet("you").toUpperCase().repeat(times);
        }
    }

    public static void main(String[] args) {
        // An anonymous class, so Demo has one numbered nested class besides its named ones.
        Runnable greeting = new Runnable() {
            public void run() {
                System.out.println(new LoudGreeter().greet(args) + new LoudGreeter().shout(2));
            }
        };
        greeting.run();
    }
}
