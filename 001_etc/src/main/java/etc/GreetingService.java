/*
 * Contract for a single method that returns a greeting string.
 */
package etc;

public interface GreetingService {

    String hello();
    
}
