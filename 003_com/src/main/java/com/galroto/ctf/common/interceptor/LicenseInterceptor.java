/*
 * Gates the intercepted call on licensing: it merges the license types named by
 * RequiredLicenseTypes on the declaring class and on the method itself, asks the access control
 * service whether the current user holds them, and only then proceeds with the call.
 */
package com.galroto.ctf.common.interceptor;

import com.galroto.ctf.access.service.AccessControlService;
import com.galroto.ctf.authentication.service.AuthenticationService;
import com.galroto.ctf.base.logging.Logger;
import com.galroto.ctf.common.annotation.RequiredLicenseTypes;
import com.galroto.ctf.common.exceptions.PermissionDeniedException;
import com.galroto.ctf.common.server.types.LicenseType;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

public class LicenseInterceptor {
	private static final Logger logger = Logger.getLogger(LicenseInterceptor.class);

	@Inject
	private AuthenticationService authenticationService;

	@Inject
	private AccessControlService accessControlService;

	@AroundInvoke
	public Object validateLicense(InvocationContext ic) throws Exception {

		String methodName = ic.getMethod().getName();
		RequiredLicenseTypes classLevelRequiredLicenses = ic.getMethod().getDeclaringClass()
				.getAnnotation(RequiredLicenseTypes.class);
		RequiredLicenseTypes methodLevelRequiredLicenses = ic.getMethod()
				.getAnnotation(RequiredLicenseTypes.class);

		// A set, so a license named at both class and method level is passed only once; names are
		// gathered as strings to build the LicenseType passed to the check.
		Set<String> requiredLicenses = new HashSet<String>();

		if (classLevelRequiredLicenses != null) {
			for (LicenseType licence : classLevelRequiredLicenses.value()) {
				requiredLicenses.add(licence.name());
			}
		}
		if (methodLevelRequiredLicenses != null) {
			for (LicenseType licence : methodLevelRequiredLicenses
					.value()) {
				requiredLicenses.add(licence.name());
			}
		}

		// validate license
		if (requiredLicenses.size() > 0
				&& !accessControlService.hasRequiredLicense(com.jalvinex.sf.common.util.LicenseType
						.getInstance(requiredLicenses.toArray(new String[requiredLicenses.size()])))) {
			// Reached only when at least one license was required and the check failed; with no
			// annotation at either level the call proceeds with no license check.
			throw new PermissionDeniedException("User does not have permission to perform this action");
		}

		try {
			return ic.proceed();
		} catch (Exception e) {
			// Failures of the target method are logged at debug level and rethrown unchanged.
			logger.debug("Error invoking the method '" + methodName + "' with exception message : "
					+ e.getMessage(), e);
			throw e;
		}
	}

}
