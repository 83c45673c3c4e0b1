/*
 * Guice module that binds the service, Gson body-parser and auth-filter types, choosing the filter
 * implementation at injector creation from the "mode" system property.
 */
package conf;

import com.google.inject.AbstractModule;

import etc.GreetingService;
import etc.GreetingServiceImpl;
import etc.GsonBodyParserEngine;
import etc.TeamForge;
import etc.TeamForgeImpl;

import filters.CtfAuthFilter;
import filters.CtfAuthFilterImpl;
import filters.CtfAuthFilterTest;

public class Module extends AbstractModule {

	@Override
	protected void configure() {
		bind(GreetingService.class).to(GreetingServiceImpl.class);
		bind(TeamForge.class).to(TeamForgeImpl.class);
		// Binding the concrete class to itself registers it with the injector explicitly instead
		// of relying on just-in-time creation.
		bind(GsonBodyParserEngine.class);
		// An unset property yields "production", and the case-sensitive equals means "Production"
		// selects the test filter.
		String mode = System.getProperty("mode", "production");
		if (mode.equals("production")) {
			bind(CtfAuthFilter.class).to(CtfAuthFilterImpl.class);
		} else {
			// any mode other than production uses the test filter
			bind(CtfAuthFilter.class).to(CtfAuthFilterTest.class);
		}
	}

}
