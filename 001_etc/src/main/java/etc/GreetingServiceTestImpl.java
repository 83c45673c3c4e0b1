/*
 * Another GreetingService whose hello returns the same fixed greeting as GreetingServiceImpl.
 */
package etc;

public class GreetingServiceTestImpl implements GreetingService {

    @Override
    public String hello() {
        return "hi!!!!";
    }
    
}
