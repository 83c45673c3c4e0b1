/*
 * Implements GreetingService by always returning one fixed greeting text.
 */
package etc;

public class GreetingServiceImpl implements GreetingService {

    @Override
    public String hello() {
        return "hi!!!!";
    }
    
}
