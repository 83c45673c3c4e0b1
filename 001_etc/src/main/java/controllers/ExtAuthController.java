/*
 * Serves the web endpoints that manage authentication profiles. Each profile is stored in one JSON
 * array under a fixed IDS key, and the active profiles are written as login modules into the SA
 * security domain. Reads merge the stored list with the modules the domain already holds: matches
 * are marked active and unknown modules are imported as new profiles. Writes turn request data
 * into profiles with Gson, merge them into the stored list by id, write the active ones to the
 * domain and run an export script. After stored profiles change, loadProfileDataForNewUserCreation
 * copies each LdapExtended profile's connection settings into numbered IDS keys.
 */
package controllers;

import com.galroto.ce.soap60.webservices.integrationdata.IIntegrationDataAppSoap;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.internal.LinkedTreeMap;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import etc.AuthenticationProfile;
import etc.AuthenticationProfileBuilder;
import etc.LdapValidator;
import etc.LoginModule;
import etc.SAReaderUtil;
import etc.SASecDomWriterUtil;
import etc.SupportedAuthenticationTypes;
import etc.TeamForge;
import etc.util.AuthManagerProperties;

import filters.CtfAuthFilter;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;

import ninja.Context;
import ninja.FilterWith;
import ninja.Result;
import ninja.Results;
import ninja.i18n.Lang;
import ninja.params.PathParam;
import ninja.utils.MimeTypes;
import ninja.utils.NinjaProperties;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.io.filefilter.WildcardFileFilter;
import org.slf4j.Logger;

@Singleton
public class ExtAuthController {
	private final MimeTypes mimeTypes;

	@Inject
	public Logger logger;

	@Inject
	public NinjaProperties properties;

	@Inject
	protected TeamForge teamForge;
	
	@Inject
	Lang lang;

	/**
	 * The namespace name, profiles key and container id are read once from AuthManagerProperties
	 * when the controller is built. With the resolved namespace id, they address every IDS read
	 * and write below.
	 */
	private String idsNamespace = AuthManagerProperties.getAsString("teamforge.namespace");

	/**
	 * Every method resolves this from idsNamespace again at the start of each IDS access before
	 * using it. The class is a singleton, so this field is shared by all requests.
	 */
	private String mNamespaceId;
	
	private String mIdsKey = AuthManagerProperties.getAsString("teamforge.profilesKey");

	private String mIdsContainerId = AuthManagerProperties.getAsString("teamforge.containerId");

	/**
	 * Dash naming maps camelCase field names to dashed JSON keys, so a field named loginModule is
	 * written as login-module. That dashed form is what normalizeLoginModuleJson handles. HTML
	 * escaping is off, so characters such as < or = are stored literally.
	 */
	GsonBuilder gsonBuilder = new GsonBuilder()
													.disableHtmlEscaping()
													.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_DASHES)
													.setPrettyPrinting();
	
	/**
	 * One Gson instance serves every conversion here, both the stored profile list and request
	 * payloads, so changing the builder changes the stored format.
	 */
	Gson gson = gsonBuilder.create();

	/**
	 * Shared by normalizeLoginModuleJson and the String form of convertToArray.
	 */
	JsonParser parser = new JsonParser();

	private boolean areProfilesLoaded = false;

	@Inject
	public ExtAuthController(MimeTypes mimeTypes) {
		this.mimeTypes = mimeTypes;
	}

	@FilterWith(CtfAuthFilter.class)
	public Result index(Context context) {

		return Results.html();
	}

	@FilterWith(CtfAuthFilter.class)
	public Result getSASecDom(
			@PathParam("format") String format) {

		// Reads the domain JSON fresh on each call. A format of json in any letter case renders it
		// as JSON; anything else, including a missing value, renders the HTML view. Both put it
		// under the key result.
		SAReaderUtil mySAReader = new SAReaderUtil();

		String jsonResult = mySAReader.getSASecDomJson();

		if ("json".equalsIgnoreCase(format)) {
			return Results.json().render("result", jsonResult);
		} else {
			return Results.html().render("result", jsonResult);
		}
	}

	@FilterWith(CtfAuthFilter.class)
	public Result listProfiles() {
		return Results.html();
	}

	@FilterWith(CtfAuthFilter.class)
	public Result handleCreate() {
		// Registers a default profile for each profile-definition file before the form is shown,
		// so handleReadDefault can build defaults for the listed types. initDefaultProfiles always
		// returns true.
		areProfilesLoaded = initDefaultProfiles();
		return Results.html().render("authTypes", SupportedAuthenticationTypes.SUPPORTED_TYPES);
	}

	@FilterWith(CtfAuthFilter.class)
	public Result handleReadDefault(@PathParam("authType") String authType) {

		// AuthenticationProfileBuilder supplies the default for the requested type, which is
		// serialized with the dashed field names.
		AuthenticationProfile defaultProfile = AuthenticationProfileBuilder.createDefaultProfile(authType);

		String profileJSON = gson.toJson(defaultProfile, AuthenticationProfile.class);

		return Results.json().render(profileJSON);
	}

	@FilterWith(CtfAuthFilter.class)
	public Result handleReadProfiles(Context context) {

		// Returns the stored profile list with active flags taken from the security domain, after
		// saving any changes those flags or imports produced. Any exception, remote or not, ends
		// in Results.internalServerError().
		logger.debug("In handleReadProfiles");

		String profileListJson = null;

		try {

			String sessionId = teamForge.getSessionId();

			IIntegrationDataAppSoap ids = teamForge.getIntegrationDataApp();

			try {
				this.mNamespaceId = ids.getNamespaceId(sessionId, idsNamespace);
				logger.trace(String.format("SessionId: %s, Namespace: %s \n", sessionId, this.mNamespaceId));

				String profileData = ids.getDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, this.mIdsKey);
				// An empty stored value means nothing has been saved yet, so parsing starts from
				// an empty array.
				if (profileData.isEmpty()) {
					logger.warn("profileData null. Not initialized");
					profileData = "[]";
				}

				logger.trace(" profileData: " + profileData);

				ArrayList<AuthenticationProfile> profileList = gson.fromJson(profileData, AuthenticationProfile.authProfileArrayListType);
				logger.trace("profileList is:\n\t "+profileList.toString());
	
				// Holds the modules now in the security domain. A failed read gives null, which
				// becomes an empty list; then every profile is marked inactive and nothing is
				// imported.
				ArrayList<LoginModule> modules = readSecurityDomain();
				modules = (modules==null ? new ArrayList<LoginModule>() : modules );
	
				boolean profileListUpdated = false;
				//Get active status
				for (AuthenticationProfile profile : profileList) {
					// First pass: a profile is active when some domain module equals its login
					// module. Any match sets profileListUpdated, so the list is written back
					// whenever at least one profile is active, even if no flag changed.
					boolean active = false;
					LoginModule match = getMatchingModule(profile,modules);
					if (match != null) {
						active = true;
						profileListUpdated = true;
					}
	
					profile.setActive(active);
				}
	
				//Check for new modules and add to list
				ArrayList<AuthenticationProfile> importedProfiles = new ArrayList<AuthenticationProfile>();
				// Second pass, run for each domain module. The first profile whose login module
				// equals the module is marked active and later equal profiles inactive, overriding
				// the first pass for such duplicates.
				for (LoginModule module : modules) {
					boolean profileExists = false;
	
					for (AuthenticationProfile profile : profileList) {
						if (profile.getLoginModule().equals(module)) {
							// Defensive check in case multiple profiles exist for
							// a single module
							if (profileExists) {
								logger.debug("Multiple modules match profile: "
													+ profile.getId()
													+ " : " + profile.getName());
								profile.setActive(false);
							} else {
								logger.debug("Found module match for profile: "
													+ profile.getId()
													+ " : " + profile.getName());
								profileExists = true;
								profile.setActive(true);
							}
	
						}
					}
					//Don't add profile if it already exists
					if (!profileExists) {
						// A module that no profile matches is imported as a new active profile
						// built from "**" plus its short name. For example, a module with short
						// name Ldap yields **Ldap.
						AuthenticationProfile newProfile = new AuthenticationProfile(("**"+module.getShortName()), module);
						newProfile.setActive(true);
						importedProfiles.add(newProfile);
					}
				}
	
				if (importedProfiles.size() > 0) {
					//Add all new profiles to list and save to IDS
					profileList.addAll(importedProfiles);
					profileListUpdated = true;
				}
	
				// The response is built from this merged list, with the computed active flags,
				// before anything is saved.
				profileListJson = gson.toJson(profileList,AuthenticationProfile.authProfileArrayListType);
				logger.trace("profileListJson: "+profileListJson);

				if (profileListUpdated) {
					// With overwrite off, updateIDS re-reads the stored list and leaves entries
					// whose ids are already stored as they are. Only profiles with new ids, such
					// as the imported ones, are appended. updateIDS also runs the LDAP key sync on
					// the merged list.
					updateIDS(profileList, false);
				}
				
				// The export script runs on every read, whether or not anything changed.
				exportConfigFragment();

				String isInitialLoadDone = "";
				try {
					isInitialLoadDone = ids.getDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, "initial.load");
				}
				catch (Exception e) {
					isInitialLoadDone = "";
				}
				logger.warn("isInitialLoadDone: " + isInitialLoadDone);
				// The initial.load key gates a one-time full LDAP key sync. When the key is
				// missing, blank, unreadable or "false", the sync runs on the list just read and
				// the key is set to "true". Later reads then skip this step unless the key is
				// reset.
				if (isInitialLoadDone == null || isInitialLoadDone.trim().length() == 0 || isInitialLoadDone.equals("false")) {
					loadProfileDataForNewUserCreation(profileList);
					try {
						ids.putDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, "initial.load", "true");
					}
					catch (Exception e) {
						logger.warn("Exception while updating initial.load");
					}
					logger.warn("initial.load updated in IDS.");
				}
				
			} catch (RemoteException ee) {
				logger.error("CTF Authentication Manager  handleReadProfiles Exception:" +  ee);
				ee.printStackTrace();
				return Results.internalServerError();
			}

		} catch (Exception e) {
			logger.error("CTF Authentication Manager  handleReadProfiles Exception:" +  e);
			e.printStackTrace();
			return Results.internalServerError();
		}

		return Results.json().render("result", profileListJson);

	}

	private void loadProfileDataForNewUserCreation(ArrayList<AuthenticationProfile> profileList) {

		// Copies each LdapExtended profile's connection options into numbered keys id<n>, url<n>,
		// bindDN<n>, bindCredentials<n> and baseDN<n>. The number of slots is kept under
		// activeLdapExtProfileCount. Active profiles not yet in a slot are added, inactive ones
		// found in a slot are removed, and the count is trimmed to the highest filled slot. Each
		// IDS call has its own catch, so a failed read or write is logged and the rest continues.
		logger.warn("Inside loadProfileDataForNewUserCreation @ " + new Date());

		try {
			logger.debug("profileList: " + profileList);

			String sessionId = teamForge.getSessionId();

			IIntegrationDataAppSoap ids = teamForge.getIntegrationDataApp();

			this.mNamespaceId = ids.getNamespaceId(sessionId, idsNamespace);
			logger.warn("sessionId: " + sessionId);
			logger.warn("idsNamespace: " + idsNamespace);
			logger.warn("mNamespaceId: " + this.mNamespaceId);
			logger.warn("mIdsContainerId: " + this.mIdsContainerId);

			String activeLdapExtProfileCountStr = "";
			try {
				activeLdapExtProfileCountStr = ids.getDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, "activeLdapExtProfileCount");
			}
			catch (Exception e) {
				logger.warn("Exception while getting activeLdapExtProfileCountStr.");
			}
			logger.warn("activeLdapExtProfileCountStr: " + activeLdapExtProfileCountStr);
			
			// Integer.parseInt throws NumberFormatException both for the empty string a failed
			// read leaves and for null, so either case gives a count of 0.
			int activeLdapExtProfileCount = 0;
			try {
				activeLdapExtProfileCount = Integer.parseInt(activeLdapExtProfileCountStr);
			}
			catch (NumberFormatException nfe) {
				activeLdapExtProfileCount = 0;
			}
			logger.warn("activeLdapExtProfileCount: " + activeLdapExtProfileCount);
			
			//Check actual active external LDAP extended profile count
			int actualActiveLdapExtProfileCount = 0;
			// Finds the highest slot, up to the stored count, whose id is non-empty, passing over
			// gaps. Example: count 3 with id1 set and id2 and id3 empty gives 1, and the stored
			// count is rewritten as "1". With id3 set, it stays 3.
			for (int i = 1; i <= activeLdapExtProfileCount; i++) {
				try {
					String id = ids.getDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, "id" + i);
					if (id != null && id.trim().length() > 0) {
						actualActiveLdapExtProfileCount = i;
					}
				}
				catch (Exception e) {
					logger.warn("Exception while getting Actual activeLdapExtProfileCount.");
				}
			}
			logger.warn("actualActiveLdapExtProfileCount: " + actualActiveLdapExtProfileCount);
			
			if (actualActiveLdapExtProfileCount != activeLdapExtProfileCount) {
				String actualActiveLdapExtProfileCountStr = Integer.toString(actualActiveLdapExtProfileCount);
				logger.warn("actualActiveLdapExtProfileCountStr: " + actualActiveLdapExtProfileCountStr);
				try {
					ids.putDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, "activeLdapExtProfileCount", actualActiveLdapExtProfileCountStr);
				}
				catch (Exception e) {
					logger.warn("Exception while putting actualActiveLdapExtProfileCountStr");
				}
				logger.warn("Actual activeLdapExtProfileCount updated");
			}

			// type is trimmed before comparing, so " LdapExtended " also counts. Each branch reads
			// the count from the IDS again, because earlier iterations of this loop may have
			// changed it.
			for (AuthenticationProfile profile : profileList) {
				String id = profile.getId();
				boolean isActive = profile.isActive();
				String type = profile.getType();
				logger.warn("id: " + id);
				logger.warn("isActive: " + isActive);
				logger.warn("type: " + type);
				// Activation path: only a profile whose id is not already in some slot gets a new
				// slot.
				if (isActive && type != null && type.trim().equals("LdapExtended")) {
					String activeCountStr = "";
					try {
						activeCountStr = ids.getDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, "activeLdapExtProfileCount");
					}
					catch (Exception e) {
						logger.warn("Exception while getting activeCountStr");
					}
					logger.warn("activeCountStr: " + activeCountStr);
					
					int activeCount = 0;
					try {
						activeCount = Integer.parseInt(activeCountStr);
					}
					catch (NumberFormatException nfe) {
						activeCount = 0;
					}
					logger.warn("activeCount: " + activeCount);
					
					
					boolean found = false;
					// Searches slots 1 to count for this id; a slot whose read throws is passed
					// over.
					for (int i = 1; i <= activeCount; i++) {
						try {
							String storedId = ids.getDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, "id" + i);
							logger.warn("storedId: " + storedId);
							if (id != null && storedId != null && storedId.trim().length() > 0 && id.equals(storedId)) {
								found = true;
								break;
							}
						}
						catch (Exception e) {
							logger.warn("Exception while getting id one by one.");
						}
					}
					logger.warn("found: " + found);
					
					if (!found) {
						String aLdapExtProfileCountStr = "";
						try {
							aLdapExtProfileCountStr = ids.getDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, "activeLdapExtProfileCount");
						}
						catch (Exception e) {
							logger.warn("Exception while getting aLdapExtProfileCountStr");
						}
						logger.warn("aLdapExtProfileCountStr: " + aLdapExtProfileCountStr);
						
						int aLdapExtProfileCount = 0;
						try {
							aLdapExtProfileCount = Integer.parseInt(aLdapExtProfileCountStr);
						}
						catch (NumberFormatException nfe) {
							aLdapExtProfileCount = 0;
						}
						logger.warn("aLdapExtProfileCount: " + aLdapExtProfileCount);
						
						int availableActiveNumber = 0;
						// Picks the first slot up to the count whose id is empty or whose read
						// throws. If none is free, it takes count + 1. Example: count 3 with id2
						// empty uses slot 2 and leaves the count at 3; with all three filled, it
						// uses slot 4 and raises the count to 4.
						for (int i = 1; i <= aLdapExtProfileCount; i++) {
							try {
								String idTemp = ids.getDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, "id" + i);
								logger.warn("idTemp: " + idTemp);
								if (idTemp == null || idTemp.trim().length() == 0) {
									availableActiveNumber = i;
									break;
								}
							}
							catch (Exception e) {
								logger.warn("Exception while getting available ActiveNumber.");
								availableActiveNumber = i;
								break;
							}
						}
						logger.warn("availableActiveNumber: " + availableActiveNumber);
						
						if (availableActiveNumber == 0) {
							availableActiveNumber = (aLdapExtProfileCount + 1);
						}
						logger.warn("availableActiveNumber added: " + availableActiveNumber);
						
						String url = "";
						String bindDN = "";
						String bindCredentials = "";
						String baseDN = "";
		
						// Only the first options map is read. The values come from the option keys
						// java.naming.provider.url, bindDN, bindCredential and baseCtxDN.
						ArrayList<LinkedHashMap> moduleOpt = (ArrayList<LinkedHashMap>) profile.getLoginModule().getModuleOptions();
						logger.trace("moduleOpt: " + moduleOpt);
		
						if (moduleOpt != null && moduleOpt.size() > 0) {
		
							LinkedHashMap optionMap = moduleOpt.get(0);
							logger.trace("optionMap: " + optionMap);
							if (optionMap != null) {
		
								url = (String) optionMap.get("java.naming.provider.url");
								bindDN = (String) optionMap.get("bindDN");
								bindCredentials = (String) optionMap.get("bindCredential");
								baseDN = (String) optionMap.get("baseCtxDN");
		
								logger.warn("url: " + url);
								logger.warn("bindDN: " + bindDN);
								// Never log the credential itself
								logger.trace("bindCredentials: " + (bindCredentials == null ? "null" : "****"));
								logger.warn("baseDN: " + baseDN);				
		
								// All five values must be present. Otherwise no slot is written,
								// and the profile is not copied until a later sync finds all of
								// them.
								if (id != null && url != null && bindDN != null && bindCredentials != null && baseDN != null) {
									try {
										// The five puts run in order and any exception jumps to
										// the catch, so the count is raised only after all five
										// succeed.
										ids.putDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, "id"+availableActiveNumber, id);
										ids.putDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, "url"+availableActiveNumber, url);
										ids.putDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, "bindDN"+availableActiveNumber, bindDN);
										ids.putDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, "bindCredentials"+availableActiveNumber, bindCredentials);
										ids.putDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, "baseDN"+availableActiveNumber, baseDN);
										logger.warn("Values inserted into IDS");
									
										// Only a slot beyond the current count raises it; reusing
										// a gap leaves the count as it is.
										if (availableActiveNumber > aLdapExtProfileCount) {
											String availableActiveNumberStr = Integer.toString(availableActiveNumber);
											logger.warn("availableActiveNumberStr: " + availableActiveNumberStr);
		
											ids.putDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, "activeLdapExtProfileCount", availableActiveNumberStr);
										}
										logger.warn("activeLdapExtProfileCount updated after insertion");
									}
									catch (Exception e) {
										logger.warn("Exception while putting IDS values");
									}
								}
							}
						}
					}
				}
				
				// Deactivation path: an inactive LdapExtended profile that still holds a slot has
				// all five keys of that slot removed.
				if (!isActive && type != null && type.trim().equals("LdapExtended")) {
					String activeCountStr = "";
					try {
						activeCountStr = ids.getDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, "activeLdapExtProfileCount");
					}
					catch (Exception e) {
						logger.warn("Exception while getting activeCountStr while deactivating");
					}
					logger.warn("activeCountStr while deactivating: " + activeCountStr);
					
					int activeCount = 0;
					try {
						activeCount = Integer.parseInt(activeCountStr);
					}
					catch (NumberFormatException nfe) {
						activeCount = 0;
					}
					logger.warn("activeCount while deactivating: " + activeCount);
					
					
					boolean found = false;
					// Records the first slot that holds this id, and stays -1 when none does.
					int whichItem = -1;
					for (int i = 1; i <= activeCount; i++) {
						try {
							String storedId = ids.getDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, "id" + i);
							logger.warn("storedId while deactivating: " + storedId);
							if (id != null && storedId != null && storedId.trim().length() > 0 && id.equals(storedId)) {
								found = true;
								whichItem = i;
								break;
							}
						}
						catch (Exception e) {
							logger.warn("Exception while getting id one by one while deactivating.");
						}
					}
					logger.warn("found while deactivating: " + found);
					logger.warn("whichItem while deactivating: " + whichItem);
					
					if (found) {
						try {
							ids.removeDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, "id"+whichItem);
							ids.removeDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, "url"+whichItem);
							ids.removeDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, "bindDN"+whichItem);
							ids.removeDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, "bindCredentials"+whichItem);
							ids.removeDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, "baseDN"+whichItem);
							logger.warn("Values removed from IDS");
						}
						catch (Exception e) {
							logger.warn("Exception while removing IDS values");
						}
						
						String aLdapExtProfileCountStr = "";
						try {
							aLdapExtProfileCountStr = ids.getDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, "activeLdapExtProfileCount");
						}
						catch (Exception e) {
							logger.warn("Exception while getting aLdapExtProfileCountStr while deactivating");
						}
						logger.warn("aLdapExtProfileCountStr while deactivating: " + aLdapExtProfileCountStr);
						
						int aLdapExtProfileCount = 0;
						try {
							aLdapExtProfileCount = Integer.parseInt(aLdapExtProfileCountStr);
						}
						catch (NumberFormatException nfe) {
							aLdapExtProfileCount = 0;
						}
						logger.warn("aLdapExtProfileCount while deactivating: " + aLdapExtProfileCount);
						
						int aActiveLdapExtProfileCount = 0;
						// After a removal, the count is recomputed as the highest filled slot.
						// Example: count 3, slot 2 already empty and slot 3 just removed gives 1,
						// and "1" is written back.
						for (int i = 1; i <= aLdapExtProfileCount; i++) {
							try {
								String idTemp = ids.getDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, "id" + i);
								if (idTemp != null && idTemp.trim().length() > 0) {
									aActiveLdapExtProfileCount = i;
								}
							}
							catch (Exception e) {
								logger.warn("Exception while getting Actual activeLdapExtProfileCount while deactivating.");
							}
						}
						logger.warn("aActiveLdapExtProfileCount while deactivating: " + aActiveLdapExtProfileCount);
						
						if (aActiveLdapExtProfileCount != aLdapExtProfileCount) {
							String aActiveLdapExtProfileCountStr = Integer.toString(aActiveLdapExtProfileCount);
							logger.warn("aActiveLdapExtProfileCountStr while deactivating: " + aActiveLdapExtProfileCountStr);
							try {
								ids.putDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, "activeLdapExtProfileCount", aActiveLdapExtProfileCountStr);
							}
							catch (Exception e) {
								logger.warn("Exception while putting aActiveLdapExtProfileCountStr while deactivating");								
							}
							logger.warn("Actual active LdapExtProfileCount updated while deactivating");
						}
					}
				}				
			} // for
		}
		catch (Exception e) {
			// Failures outside the per-call catches, such as getting the session id or stub, end
			// the whole sync with only a log entry; the callers are never told.
			logger.error("loadProfileDataForNewUserCreation Exception:" + e);
			e.printStackTrace();
		}
		logger.warn("Exiting loadProfileDataForNewUserCreation @ " + new Date());
	}	
	
	@FilterWith(CtfAuthFilter.class)
	public Result updateIDSForm() {

		return Results.html();
	}

	@FilterWith(CtfAuthFilter.class)
	public Result handleDelete(Context context) throws RemoteException  {
		// Deletes the profile named by the id request parameter, then writes the domain again from
		// the remaining stored profiles and runs the export.
		String profileId = context.getParameter("id");

		logger.info("In handleDelete");
		logger.info("Deleting id: "+profileId);

		try {

			//Make sure this isn't the last profile
			AuthenticationProfile profile = getProfileFromIDS(profileId);
			ArrayList<AuthenticationProfile> currentProfiles = getAllFromIDS();

			// The last-profile guard uses AuthenticationProfile.equals between the looked-up
			// profile and the stored list. When only one profile is stored and it equals this one,
			// deletion is refused and the method returns a 500.
			if ( (currentProfiles.size() <= 1) && (currentProfiles.contains(profile)) ) {
				throw new Exception("Profile "+profileId+" is the last profile. It cannot be deleted");
			}

			//update database
			if ( removeFromIDS(profileId) ) {
				//delete Security Domain entry by applying profiles to domain
				applyProfiles(getAllFromIDS());
				//Export file to file system
				exportConfigFragment();
			} else {
				// A false return from removeFromIDS means an IDS step failed, and it becomes a 500
				// here.
				throw new Exception(" removeFromIDS failed");
			}

		} catch (Exception e) {
			logger.error("Exception deleting profile: "+e.getMessage());
			return Results.internalServerError();
		}

		return Results.ok();
	}

	@FilterWith(CtfAuthFilter.class)
	public Result handleSave(ArrayList inputProfiles) throws RemoteException  {

		// The stored list is merged with overwrite on, the active profiles of the merged list are
		// written to the domain, and the export script runs. A null merge result or a false domain
		// write gives a 500.
		logger.debug("controllers::ExtAuthController::In handleSave");

		//////////////////////////////////////////////////////
		//Convert to List and check for default module options
		//////////////////////////////////////////////////////
		ArrayList<AuthenticationProfile> profiles = new ArrayList<AuthenticationProfile>();

		//Iterate through each form
		for (Object profileHash : inputProfiles) {
			// Each element of the raw request list is serialized back to JSON and parsed as an
			// AuthenticationProfile, so the dashed naming policy maps its keys to fields.
			String json = gson.toJson(profileHash);
			AuthenticationProfile profile = gson.fromJson(json, AuthenticationProfile.class);

			// Check if throwValidateError is included in module options
			ArrayList<LinkedHashMap> moduleOpt = (ArrayList<LinkedHashMap>) profile.getLoginModule().getModuleOptions();

			// Only the first module-options map gets throwValidateError set to "true", and only
			// when it has no value yet. Profiles with an empty options list are saved without it.
			if (moduleOpt.size() > 0) {
				LinkedHashMap optionMap = moduleOpt.get(0);
				//if found, use value as-is
				if (optionMap.get("throwValidateError") == null) {
					//if not found, add it to module options
					optionMap.put("throwValidateError", "true");
				}
			}
			profiles.add(profile);
		}

		//////////////////////////////////////
		//Save to database and Applications Server Domain
		//////////////////////////////////////
		try {
			//update database
			logger.debug("controllers::ExtAuthController::Saving profiles");
			// A stored entry with a matching id is replaced in place, so the stored order is kept;
			// profiles with new ids are appended.
			ArrayList<AuthenticationProfile> savedProfiles = updateIDS(profiles, true);
			if (savedProfiles == null || !applyProfiles(savedProfiles)) {
				throw new Exception("the profiles could not be saved or written to the security domain");
			}
			//Export file to file system
			exportConfigFragment();
		} catch (Exception e) {
			logger.error("Exception saving profiles: " + e.getMessage());
			return Results.internalServerError();
		}

		return Results.ok();

	}

	@FilterWith(CtfAuthFilter.class)
	public Result handleCopy(ArrayList inputProfiles) throws RemoteException  {

		// Works like handleSave, except that the last element of the request gets a fresh id from
		// setId(). It is then stored as a new profile and does not replace its source.
		logger.debug("In handleCopy");

		//////////////////////////////////////////////////////
		//Convert to List and check for default module options
		//////////////////////////////////////////////////////
		ArrayList<AuthenticationProfile> profiles = new ArrayList<AuthenticationProfile>();

		int counter = 0;
		//Iterate through each form
		for (Object profileHash : inputProfiles) {
			String json = gson.toJson(profileHash);
			AuthenticationProfile profile = gson.fromJson(json, AuthenticationProfile.class);

			//Check if last profile
			if (counter == inputProfiles.size()-1) {
				//Regenerate profile ID
				profile.setId();
			}

			// Check if throwValidateError is included in module options
			ArrayList<LinkedHashMap> moduleOpt = (ArrayList<LinkedHashMap>) profile.getLoginModule().getModuleOptions();

			if (moduleOpt.size() > 0) {
				LinkedHashMap optionMap = moduleOpt.get(0);
				//if found, use value as-is
				if (optionMap.get("throwValidateError") == null) {
					//if not found, add it to module options
					optionMap.put("throwValidateError", "true");
				}
			}
			profiles.add(profile);
			counter++;
		}

		//////////////////////////////////////
		//Save to IDS and Applications Server Domain
		//////////////////////////////////////
		try {
			//update database
			ArrayList<AuthenticationProfile> savedProfiles = updateIDS(profiles, true);
			if (savedProfiles == null || !applyProfiles(savedProfiles)) {
				throw new Exception("the profiles could not be saved or written to the security domain");
			}
			//Export file to file system
			exportConfigFragment();
		} catch (Exception e) {
			logger.error("Exception copying profiles: " + e.getMessage());
			return Results.internalServerError();
		}

		return Results.ok();
	}

	@FilterWith(CtfAuthFilter.class)
	public Result handleReorderSave(ArrayList inputProfiles) throws RemoteException  {

		// Works like handleSave, but stores only the request's profiles, in request order.
		// Example: stored A, B, C and request C, A leave the stored list as C, A. The domain is
		// then written from the active ones in that order.
		logger.debug("In handleReorderSave");

		//////////////////////////////////////////////////////
		//Convert to List and check for default module options
		//////////////////////////////////////////////////////
		ArrayList<AuthenticationProfile> profiles = new ArrayList<AuthenticationProfile>();

		//Iterate through each form
		for (Object profileHash : inputProfiles) {
			String json = gson.toJson(profileHash);
			AuthenticationProfile profile = gson.fromJson(json, AuthenticationProfile.class);

			// Check if throwValidateError is included in module options
			ArrayList<LinkedHashMap> moduleOpt = (ArrayList<LinkedHashMap>) profile.getLoginModule().getModuleOptions();

			if (moduleOpt.size() > 0) {
				LinkedHashMap optionMap = moduleOpt.get(0);
				//if found, use value as-is
				if (optionMap.get("throwValidateError") == null) {
					//if not found, add it to module options
					optionMap.put("throwValidateError", "true");
				}
			}
			profiles.add(profile);
		}

		//////////////////////////////////////
		//Save to database and Applications Server Domain
		//////////////////////////////////////
		try {
			//update database
			ArrayList<AuthenticationProfile> savedProfiles = updateReorderIDS(profiles, true);
			if (savedProfiles == null || !applyReorderProfiles(savedProfiles)) {
				throw new Exception("the profiles could not be saved or written to the security domain");
			}
			//Export file to file system
			exportConfigFragment();
		} catch (Exception e) {
			logger.error("Exception reordering profiles: " + e.getMessage());
			return Results.internalServerError();
		}

		return Results.ok();
	}

	@FilterWith(CtfAuthFilter.class)
	public Result handleApply(@PathParam("id") String profileId) throws RemoteException {
		// Applies one stored profile by the path id. Any exception, including a missing profile,
		// comes back as a JSON result holding its message (String.valueOf turns a null message
		// into "null"); success comes back as "success".
		logger.debug("In handleApply");

		logger.trace("Handling profileId: " + profileId);
		try {
			applyProfile(profileId);
		} catch (Exception e) {
			return Results.json().render("result", String.valueOf(e.getMessage()));
		}

		//Export file to file system
		exportConfigFragment();

		return Results.json().render("result", "success");

	}

	private void exportConfigFragment() {
		try {
			// Starts save-security-domain.sh under the path.addon-root property and returns
			// without waiting for it. An IOException from starting it is only printed, so callers
			// cannot tell whether the export ran.
			String cmd = AuthManagerProperties.getAsString("path.addon-root") + "/scripts/save-security-domain.sh";
			Runtime.getRuntime().exec(cmd);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@FilterWith(CtfAuthFilter.class)
	public Result handleSaveAndApply(@PathParam("id") String profileId, LinkedTreeMap jsonInput) throws RemoteException {
		// The request map is turned back into JSON and stored with overwrite on. That String form
		// of updateIDS removes the entry with the same id and appends the new one, so the saved
		// profile moves to the end: stored A, B, C and saving B give A, C, B.
		logger.info("In handleSaveAndApply");

		String jsonString = null;

		logger.info(jsonInput.toString());

		jsonString = gson.toJson(jsonInput, LinkedTreeMap.class);
		logger.info("json string is: " + jsonString);

		updateIDS(jsonString, true);
		try {
			// The profile named by the path id is applied after saving. The profile that updateIDS
			// returns is not used.
			applyProfile(profileId);
		} catch (Exception e) {
			return Results.json().render("result", String.valueOf(e.getMessage()));
		}

		return Results.ok();

	}

	@FilterWith(CtfAuthFilter.class)
	public Result handleValidate(Context context) throws RemoteException  {
		// Looks up the stored profile by the profid parameter and runs an LDAP check with the
		// uname and pwd parameters. The validator's result string, or any exception message, is
		// returned as JSON. The password stays out of the log lines.
		String profileId = context.getParameter("profid");
		String username = context.getParameter("uname");
		String password = context.getParameter("pwd");

		logger.info("In handleValidate");
		logger.info("Validating id: "+profileId);
		logger.info("Validating username: "+username);

		AuthenticationProfile profile = getProfileFromIDS(profileId);

		logger.debug("profile : "+profile);

		LdapValidator validator = new LdapValidator(AuthManagerProperties.getProps());

		try {

			String result = validator.validate(profile, username, password);

			return Results.json().render("result",result);

		} catch (Exception e) {
			return Results.json().render("result", String.valueOf(e.getMessage()));
		}

	}

	@FilterWith(CtfAuthFilter.class)
	public Result test(Context context) {

		String result = null;

		try {
			Runtime.getRuntime().exec("/opt/galroto/teamforge/add-ons/ctf_authentication_manager/scripts/save-security-domain.sh");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return Results.json().render("result", "{" + result + "}");
	}

	private boolean initDefaultProfiles() {

		//Read in all Module definitions specified in files: ctfauth*.xml
		ArrayList<XMLConfiguration> moduleConfigs = getModuleDefinitions("/opt/galroto/teamforge/var/etc/authenticationManager/modules/");

		//Create profile with default options from XML file
		for (XMLConfiguration moduleConfig : moduleConfigs) {
			// Registers one default profile with AuthenticationProfileBuilder for each definition
			// found. The method returns true even when the directory held none.
			AuthenticationProfileBuilder.addDefaultProfile(moduleConfig);
		}

		return true;
	}

	private ArrayList<XMLConfiguration> getModuleDefinitions(String resourcePath) {

		// Collects the ctfauth*.xml files in the directory whose root element is
		// profile-definition in any letter case; other files are passed over. An error ends the
		// scan, and the definitions loaded so far are returned.
		ArrayList<XMLConfiguration> configurations = new ArrayList<XMLConfiguration>();

		try {
	    	logger.info("Loading module definitions from path: "+resourcePath);
	    	File modulesRoot = new File(resourcePath);

	    	FileFilter fileFilter = new WildcardFileFilter("ctfauth*.xml");
	    	File[] files = modulesRoot.listFiles(fileFilter);
	    	if (files.length == 0) { logger.warn("No profile definitions found at path "+resourcePath); }
	    	//Read through the directory to find ctfauth*.xml files

			for (File file : files) {
				XMLConfiguration moduleConfig = new XMLConfiguration(file);
				// List-delimiter and attribute splitting are turned off, so option values that
				// contain commas are kept as single strings.
				moduleConfig.setDelimiterParsingDisabled(true);
				moduleConfig.setAttributeSplittingDisabled(true);
				moduleConfig.load();
				if (moduleConfig.getRootElementName().equalsIgnoreCase("profile-definition")) {
					// Reads the name attribute of the login-module element; it is used here only
					// for logging.
					String moduleName = moduleConfig.getString("login-module[@name]");
					logger.info("Found profile-definition "+moduleName);
					configurations.add(moduleConfig);
				}

			}
		} catch (ConfigurationException e) {
			logger.error("Problem loading module definitions: "+e.getMessage());
		} catch (Exception e) {
			logger.error("Problem loading module definitions: "+e.getMessage());
		}

		return configurations;
	}

	private XMLConfiguration getModuleDefinition(String resourceName) {

		URL moduleConfigUrl = null;
		XMLConfiguration moduleConfig = null;

		try {
			moduleConfigUrl = getClass().getClassLoader().getResource(resourceName);
			moduleConfig = new XMLConfiguration(moduleConfigUrl);
			moduleConfig.setDelimiterParsingDisabled(true);
			moduleConfig.setAttributeSplittingDisabled(true);
			moduleConfig.load();
		} catch (ConfigurationException e) {
			logger.error("Problem loading module definitions: "+e.getMessage());
		} catch (Exception e) {
			logger.error("Problem loading module definitions: "+e.getMessage());
		}

		return moduleConfig;
	}

	private boolean removeFromSA(String profileId) {

		logger.info("In removeFromSA");

		SAReaderUtil saReaderUtil = new SAReaderUtil();
		saReaderUtil.getSASecDomJson();

		return true;
	}

	private boolean removeFromIDS(String profileId) {
		// Removes every stored entry whose id equals profileId and writes the list back. It
		// returns true even when no entry matched, and false when any IDS step throws.
		String profileData = null;
		try {
			String sessionId = teamForge.getSessionId();

			logger.info("Getting IDS stub");
			IIntegrationDataAppSoap ids = teamForge.getIntegrationDataApp();

			try {
				this.mNamespaceId = ids.getNamespaceId(sessionId, idsNamespace);
				logger.debug(String.format("SessionId: %s, Namespace: %s \n",
									sessionId, this.mNamespaceId));

				profileData = ids.getDataByKey(sessionId, this.mNamespaceId,
						this.mIdsContainerId, this.mIdsKey);
				if (profileData.isEmpty()) {
					logger.info("profileData null. Not initialized");
					profileData = "[]";
				}

				logger.trace(" profileData: " + profileData);

				ArrayList<AuthenticationProfile> profileList =
									gson.fromJson(
												profileData, AuthenticationProfile.authProfileArrayListType);

				Iterator<AuthenticationProfile> it = profileList.listIterator();
				while (it.hasNext()) {
					AuthenticationProfile profileEntry = it.next();
					// profileId is the receiver of equals, so an entry with a null id simply does
					// not match.
					if (profileId.equals(profileEntry.getId())) {
						logger.debug("Removing profile id: "+profileId);
						it.remove();
					}
				}

				String profileListJson = gson.toJson(profileList,
									AuthenticationProfile.authProfileArrayListType);
				logger.debug("profileListJson"+profileListJson);

				ids.putDataByKey(sessionId, this.mNamespaceId,
						this.mIdsContainerId, this.mIdsKey, profileListJson);
				return true;

			} catch (RemoteException ee) {
				ee.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;

	}

	private Result readIDS() throws RemoteException  {
		String profileData = null;
		try {
			String sessionId = teamForge.getSessionId();

			IIntegrationDataAppSoap ids = teamForge.getIntegrationDataApp();

			try {
				this.mNamespaceId = ids.getNamespaceId(sessionId, idsNamespace);

				profileData = ids.getDataByKey(sessionId,
									this.mNamespaceId, this.mIdsContainerId, this.mIdsKey);

				if (profileData != null) {
					logger.debug(" profileData: "+profileData);
				} else {
					logger.warn("profileData null. Not initialized");
				}

			} catch (RemoteException ee) {

				ee.printStackTrace();

			}
		}

		catch (Exception e) {

			e.printStackTrace();

		}

		Result result = Results.html().render("result", profileData);
		return result;
	}

	private AuthenticationProfile updateIDS(AuthenticationProfile profile, boolean overwriteIfExists) {
		String profileData = null;
		//Send database, SOAP calls
		try {
			String sessionId = teamForge.getSessionId();

			IIntegrationDataAppSoap ids = teamForge.getIntegrationDataApp();

			try {
				this.mNamespaceId = ids.getNamespaceId(sessionId, idsNamespace);
				logger.info(String.format("SessionId: %s, Namespace: %s \n",
									sessionId, this.mNamespaceId));

				profileData = ids.getDataByKey(sessionId,
									this.mNamespaceId, this.mIdsContainerId, this.mIdsKey);

				if (profileData.isEmpty()) {
					logger.info("profileData null. Not initialized");
					profileData = "[{\"content\":\"extAuth Profiles\"}]";
				}

				logger.info(" profileData: "+profileData);

				ArrayList<AuthenticationProfile> profileList = gson.fromJson(profileData, AuthenticationProfile.authProfileArrayListType);

				logger.info("profileList is: "+profileList.toString());
				logger.info("newProfile is: "+profile.toString());

				String profileId = profile.getId();
				boolean exists = false;

				ListIterator<AuthenticationProfile> it = profileList.listIterator();
				while (it.hasNext()) {
					AuthenticationProfile profileEntry = it.next();
					if (profile.getId().equals(profileEntry.getId())) {
						exists = true;
						if (overwriteIfExists) {
							logger.debug("Profile ID: "+profileId+" exists, overwriting existing values");
							it.remove();
						} else {
							logger.warn("Profile ID: "+profileId+" exists, not overwrinting");
						}
					}
				}
				//Add if profile doesn't exist already, or overwrite if flag set
				if ((!exists) || (overwriteIfExists)) {
					if (profile.getId().isEmpty()) {
						profile.setId();
					}
					profileList.add(profile);
				}

				logger.trace("profileList is: "+profileList.toString());

				String profileListJson = gson.toJson(profileList, AuthenticationProfile.authProfileArrayListType);
				logger.info("profileListJson"+profileListJson);

				ids.putDataByKey(sessionId, this.mNamespaceId,
									this.mIdsContainerId, this.mIdsKey, profileListJson);

			} catch (RemoteException ee) {

				logger.info(ee.toString());

			}

		} catch (
				Exception
		e) {

			logger.info("Exception:"+e);

		}
		return profile;
	}

	private AuthenticationProfile updateIDS(String jsonProfileValues, boolean overwriteIfExists) {
		String profileData = null;
		// The returned object is built from the raw JSON text with the LDAP type. It is separate
		// from the profile that is parsed and stored below.
		AuthenticationProfile authenticationProfile = new AuthenticationProfile(jsonProfileValues,AuthenticationProfile.mTypeEnum.LDAP,false);
		//Send database, SOAP calls
		try {
			String sessionId = teamForge.getSessionId();

			logger.info("Getting IDS stub");
			IIntegrationDataAppSoap ids = teamForge.getIntegrationDataApp();

			try {
				this.mNamespaceId = ids.getNamespaceId(sessionId, idsNamespace);
				logger.info(String.format("SessionId: %s, Namespace: %s \n",
									sessionId, this.mNamespaceId));

				profileData = ids.getDataByKey(sessionId,
									this.mNamespaceId, this.mIdsContainerId, this.mIdsKey);

				// An empty stored value is replaced by a one-element seed list, not an empty
				// array. That seed entry is then parsed as a profile and written back next to the
				// new one.
				if (profileData.isEmpty()) {
					logger.info("profileData null. Not initialized");
					profileData = "[{\"content\":\"extAuth Profiles\"}]";
				}

				logger.trace("profileData: \n\t"+profileData);

				ArrayList<AuthenticationProfile> profileList = gson.fromJson(profileData, AuthenticationProfile.authProfileArrayListType);

				logger.trace("profileList is: \n\t"+profileList.toString());

				logger.trace("Json input is: \n\t"+jsonProfileValues);
				AuthenticationProfile newProfile = gson.fromJson(jsonProfileValues,AuthenticationProfile.class);

				logger.trace("newProfile is: \n\t"+newProfile.toString());

				String profileId = newProfile.getId();
				boolean exists = false;

				// With overwrite on, matching entries are removed and the new profile is appended
				// after the loop, which moves it to the end of the list. With overwrite off, an
				// existing id leaves the list unchanged.
				ListIterator<AuthenticationProfile> it = profileList.listIterator();
				while (it.hasNext()) {
					AuthenticationProfile profileEntry = it.next();
					if (newProfile.getId().equals(profileEntry.getId())) {
						exists = true;
						if (overwriteIfExists) {
							logger.debug("Profile ID: "+profileId+" exists, overwriting existing values");
							it.remove();
						} else {
							logger.warn("Profile ID: "+profileId+" exists, not overwrinting");
						}
					}
				}
				//Add if profile doesn't exist already, or overwrite if flag set
				if ((!exists) || (overwriteIfExists)) {
					if (newProfile.getId().isEmpty()) {
						newProfile.setId();
					}
					profileList.add(newProfile);
				}

				logger.info("profileList is:\n\t "+profileList.toString());

				String profileListJson = gson.toJson(profileList, AuthenticationProfile.authProfileArrayListType);
				logger.info("profileListJson"+profileListJson);

				ids.putDataByKey(sessionId, this.mNamespaceId,
									this.mIdsContainerId, this.mIdsKey, profileListJson);

			} catch (RemoteException ee) {

				logger.info(ee.toString());

			}

		} catch (
				Exception
		e) {

			logger.info("Exception:"+e);

		}
		return authenticationProfile;
	}

	/**
	 * Merges profiles into the stored list by id. With overwrite on, a matching stored entry is
	 * replaced in place; with it off, the stored entry stays. Profiles with new ids are appended.
	 * Returns the merged list, or null when reading, parsing or writing the list throws.
	 */
	private ArrayList<AuthenticationProfile> updateIDS(ArrayList<AuthenticationProfile> profiles, boolean overwriteIfExists) {
		String profileData = null;
		ArrayList<AuthenticationProfile> profileList = null;

		//Send database, SOAP calls
		try {
			String sessionId = teamForge.getSessionId();

			logger.debug("Getting IDS stub");
			IIntegrationDataAppSoap ids = teamForge.getIntegrationDataApp();

			try {
				this.mNamespaceId = ids.getNamespaceId(sessionId, idsNamespace);

				profileData = ids.getDataByKey(sessionId, this.mNamespaceId,
													this.mIdsContainerId, this.mIdsKey);

				if (profileData.isEmpty()) {
					logger.warn("IDS profile is null. Not initialized");
					profileData = "[]";
				}

				logger.trace("profileData: \n\t"+profileData);
				profileList = gson.fromJson(profileData, AuthenticationProfile.authProfileArrayListType);
				logger.trace("profileList is: \n\t"+profileList.toString());

				//iterate through profiles and consolidate to profileList
				ListIterator<AuthenticationProfile> profileIterator = profiles.listIterator();
				while (profileIterator.hasNext()) {
					//outer profile iteration, get new profile to be added to profileList
					AuthenticationProfile newProfile = profileIterator.next();
					String profileId = newProfile.getId();
					boolean exists = false;

					//internal iterator
					ListIterator<AuthenticationProfile> it = profileList.listIterator();
					// The inner loop does not stop at the first match, so every stored entry with
					// that id is replaced by the same new profile.
					while (it.hasNext()) {
						AuthenticationProfile profileEntry = it.next();
						if (newProfile.getId().equals(profileEntry.getId())) {
							exists = true;
							if (overwriteIfExists) {
								logger.debug("Profile ID: "+profileId+" exists, overwriting existing values");
								it.set(newProfile);
							} else {
								logger.warn("Profile ID: "+profileId+" exists, not overwriting");
							}
						}
					}
					//Add if profile doesn't exist already
					if (!exists) {
						// setId() is called only for an empty id; an id sent with the request is
						// kept as given.
						if (newProfile.getId().isEmpty()) {
							newProfile.setId();
						}
						profileList.add(newProfile);
					}
				} //end consolidation

				String profileListJson = gson.toJson(profileList, AuthenticationProfile.authProfileArrayListType);
				logger.trace("Updated profile list is: :\n\t"+profileListJson);
				ids.putDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, this.mIdsKey, profileListJson);

			} catch (RemoteException ee) {

				logger.info(ee.toString());
				return null;

			}
			// The LDAP key sync runs on the merged list after it is written. Its failures are
			// logged and do not change the return value.
			try {
				//Count active external LDAP extended profiles and update IDS container.
				loadProfileDataForNewUserCreation(profileList);
			}
			catch (Exception e) {
				logger.warn("Exception occured while loading profile data during activation/deactivation.");
			}

		} catch (
				Exception
		e) {

			logger.info("Exception:"+e);
			return null;

		}
		return profileList;
	}

	/**
	 * Builds orderedProfileList from the request profiles in request order and writes only that
	 * list, so stored profiles absent from the request are dropped. With overwrite off, an
	 * existing id is neither replaced nor included in what is written.
	 */
	private ArrayList<AuthenticationProfile> updateReorderIDS(ArrayList<AuthenticationProfile> profiles, boolean overwriteIfExists) {
		String profileData = null;
		ArrayList<AuthenticationProfile> profileList = null;
		ArrayList<AuthenticationProfile> orderedProfileList = new ArrayList<AuthenticationProfile>();

		//Send database, SOAP calls
		try {
			String sessionId = teamForge.getSessionId();

			logger.debug("Getting IDS stub");
			IIntegrationDataAppSoap ids = teamForge.getIntegrationDataApp();

			try {
				this.mNamespaceId = ids.getNamespaceId(sessionId, idsNamespace);

				profileData = ids.getDataByKey(sessionId, this.mNamespaceId,
													this.mIdsContainerId, this.mIdsKey);

				if (profileData.isEmpty()) {
					logger.warn("IDS profile is null. Not initialized");
					profileData = "[]";
				}

				logger.trace("profileData: \n\t"+profileData);
				profileList = gson.fromJson(profileData, AuthenticationProfile.authProfileArrayListType);
				logger.trace("profileList is: \n\t"+profileList.toString());

				//iterate through profiles and consolidate to profileList
				ListIterator<AuthenticationProfile> profileIterator = profiles.listIterator();
				while (profileIterator.hasNext()) {
					//outer profile iteration, get new profile to be added to profileList
					AuthenticationProfile newProfile = profileIterator.next();
					String profileId = newProfile.getId();
					boolean exists = false;

					//internal iterator
					ListIterator<AuthenticationProfile> it = profileList.listIterator();
					while (it.hasNext()) {
						AuthenticationProfile profileEntry = it.next();
						if (newProfile.getId().equals(profileEntry.getId())) {
							exists = true;
							if (overwriteIfExists) {
								logger.warn("Profile ID: "+profileId+" exists, overwriting existing values");
								it.set(newProfile);
								orderedProfileList.add(newProfile);
							} else {
								logger.warn("Profile ID: "+profileId+" exists, not overwriting");
							}
						}
					}
					//Add if profile doesn't exist already
					if (!exists) {
						if (newProfile.getId().isEmpty()) {
							newProfile.setId();
						}
						profileList.add(newProfile);
						orderedProfileList.add(newProfile);
					}

				} //end consolidation

				String profileListJson = gson.toJson(orderedProfileList, AuthenticationProfile.authProfileArrayListType);
				logger.trace("Updated profile list is: :\n\t"+profileListJson);
				ids.putDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, this.mIdsKey, profileListJson);

			} catch (RemoteException ee) {

				logger.info(ee.toString());
				return null;

			}
			// The LDAP key sync still gets the full merged list, including entries that were just
			// left out of storage.
			try {
				//Count active external LDAP extended profiles and update IDS container.
				loadProfileDataForNewUserCreation(profileList);
			}
			catch (Exception e) {
				logger.warn("Exception occured while loading profile data during activation/deactivation.");
			}

		} catch (
				Exception
		e) {

			logger.info("Exception:"+e);
			return null;

		}
		return orderedProfileList;
	}

	private boolean applyProfile(String profileId) throws RemoteException, Exception {

		logger.debug("In applyProfile...");

		// Loads the profile and marks it active. If indexOf finds an equal entry in the full
		// stored list, that entry is replaced in place; otherwise the profile is appended. The
		// domain is written from that list and exported, but the stored list itself is not changed
		// here.
		boolean result = false;

		//Get new profile from IDS; applying it makes it active
		AuthenticationProfile profile = getProfileFromIDS(profileId).setActive(true);
		ArrayList<AuthenticationProfile> profiles = getAllFromIDS();

		if (profiles.contains(profile)) {
			//update with changes
			profiles.set(profiles.indexOf(profile), profile);
		} else {
			//add new profile to list
			profiles.add(profile);
		}

		result = applyProfiles(profiles);

		//Export file to file system
		exportConfigFragment();

		return result;
	}

	private boolean applyProfiles(ArrayList<AuthenticationProfile> profiles)
								throws RemoteException, Exception {

		// Only profiles marked active are passed to writeToSA, in list order. The result is
		// writeToSA's boolean, which callers treat as success or failure.
		boolean result = false;

		//filter inactive profiles
		ArrayList<AuthenticationProfile> activeProfiles = new ArrayList<AuthenticationProfile>();
		for (AuthenticationProfile profile:profiles) {
			if (profile.isActive()) {
				activeProfiles.add(profile);
			}
		}

		SASecDomWriterUtil domWriterUtil = new SASecDomWriterUtil();
		result = domWriterUtil.writeToSA(activeProfiles,true,true);

		return result;
	}

	private boolean applyReorderProfiles(ArrayList<AuthenticationProfile> profiles)
								throws RemoteException, Exception {

		// Filters and writes exactly as applyProfiles does, taking the list in the order
		// updateReorderIDS produced.
		boolean result = false;

		//filter inactive profiles
		ArrayList<AuthenticationProfile> activeProfiles = new ArrayList<AuthenticationProfile>();
		for (AuthenticationProfile profile:profiles) {
			if (profile.isActive()) {
				activeProfiles.add(profile);
			}
		}

		SASecDomWriterUtil domWriterUtil = new SASecDomWriterUtil();
		result = domWriterUtil.writeToSA(activeProfiles,true,true);
		return result;

	}
	private AuthenticationProfile getProfileFromIDS(String profileId) {

		// Parses the stored array into plain maps and converts each one to a profile. When several
		// entries share the id, the last one wins. Returns null when the stored value is null or
		// nothing matches.
		AuthenticationProfile profile = null;
		String profileData = null;

		logger.info("In getProfileFromIDS");

		//Send database, SOAP calls
		try {
			String sessionId = teamForge.getSessionId();

			logger.info("Getting IDS stub");
			IIntegrationDataAppSoap ids = teamForge.getIntegrationDataApp();

			try {
				this.mNamespaceId = ids.getNamespaceId(sessionId, idsNamespace);

				profileData = ids.getDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, this.mIdsKey);

				//first time for a container, no data is stored yet
				if (profileData == null) {
					logger.warn("profileData null. Not initialized, exiting");
					return null;
				}

				logger.debug(" profileData: " + profileData);

			} catch (RemoteException ee) {

				ee.printStackTrace();

			}
		}

		catch (Exception e) {

			e.printStackTrace();

		}

		//Convert to List
		ArrayList<LinkedTreeMap> profileList = (ArrayList<LinkedTreeMap>) gson.fromJson(profileData, ArrayList.class);

		//Iterate through each form
		for (LinkedTreeMap profileMap : profileList) {
			// The id comes from the raw map before conversion, and String.valueOf turns a missing
			// id into the text "null".
			String storedId = String.valueOf(profileMap.get("id"));
			String jsonString = gson.toJson(profileMap, LinkedTreeMap.class);
			AuthenticationProfile profileEntry = gson.fromJson(jsonString,AuthenticationProfile.class);

			if (storedId.equals(profileId)) {
				logger.info("Found profile with ID of: "+profileId);
				profile = profileEntry;
			}
		}

		//Check for match
		if (profile == null) {
			logger.error("Did not find profile with ID of: "+profileId);
		}

		return profile;

	}

	private ArrayList<AuthenticationProfile> getAllFromIDS() {

		// Returns the stored list as profiles. A null stored value returns null. If a read fails,
		// profileData stays null and Gson's fromJson also returns null for it.
		String profileData = null;

		logger.trace("In getAllFromIDS");

		//Send database, SOAP calls
		try {
			String sessionId = teamForge.getSessionId();

			logger.trace("Getting IDS stub");
			IIntegrationDataAppSoap ids = teamForge.getIntegrationDataApp();

			try {
				this.mNamespaceId = ids.getNamespaceId(sessionId, idsNamespace);

				profileData = ids.getDataByKey(sessionId, this.mNamespaceId, this.mIdsContainerId, this.mIdsKey);

				//first time for a container, no data is stored yet
				if (profileData == null) {
					logger.warn("profileData null. Not initialized, exiting");
					return null;
				}

				logger.trace(" profileData: " + profileData);

			} catch (RemoteException ee) {

				ee.printStackTrace();

			}
		}

		catch (Exception e) {
			logger.error("Exception:"+e);
		}

		return gson.fromJson(profileData, AuthenticationProfile.authProfileArrayListType);

	}

	///////////////////////////////////////////////////////////////////
	//  Methods for handling security domain as stored in SA
	///////////////////////////////////////////////////////////////////
	private ArrayList<LoginModule> readSecurityDomain() {

		// Reads the domain's login modules as JSON, normalizes their shape and parses them into
		// LoginModule objects. Any failure is logged and gives null, including null or empty JSON
		// that normalizeLoginModuleJson rejects.
		logger.debug("In readSecurityDomain");

		String jsonResult = null;

		SAReaderUtil mySAReader = new SAReaderUtil();

		jsonResult = mySAReader.getSASecDomJson();

		logger.trace("getSASecDomJson result is: "+jsonResult);

		logger.debug("Converting standalone-full.xml login-modules from json");
		ArrayList<LoginModule> modules = null;
		//The json conversion requires an array.  If single module, convert securityDomain
		//json to array.
		try {
			jsonResult = normalizeLoginModuleJson(jsonResult);
			modules = gson.fromJson(jsonResult,LoginModule.loginModuleArrayListType);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}

		return modules;
	}

	/*
	 * The security domain json may hold the login-module node either as an object
	 * or as an array, and module-options either as an object or as an array of
	 * objects.  This method converts every module-options node to an array
	 * containing a single object.
	 * @return String in json format
	 */
	public String normalizeLoginModuleJson(String json) {

		logger.trace("In normalizeLoginModule...");

		// Example: {"name":"A","module-options":{"x":"1"}} becomes
		// [{"name":"A","module-options":[{"x":"1"}]}]. Options [{"x":"1"},{"y":"2"}] become
		// [{"x":"1","y":"2"}]. A module-options array with one element is left unchanged.
		if (json == null) {
			throw new IllegalArgumentException("json argument is null");
		} else if (json.isEmpty()) {
			throw new IllegalArgumentException("json is empty");
		}

		JsonArray loginModuleArray = new JsonArray();
		JsonArray tempArray = new JsonArray();

		JsonElement tempJson = parser.parse(json);

		if (tempJson.isJsonArray()) {
			loginModuleArray = tempJson.getAsJsonArray();
			for (JsonElement element : loginModuleArray) {
				JsonObject moduleValues = element.getAsJsonObject();

				JsonElement moduleOptions = moduleValues.get("module-options");
				if (moduleOptions != null && moduleOptions.isJsonObject()) {
					moduleValues.remove("module-options");
					moduleValues.add("module-options",convertToArray(moduleOptions.getAsJsonObject()));
				} else if (moduleOptions != null && moduleOptions.isJsonArray() && moduleOptions.getAsJsonArray().size() > 1) {
					//module-options can contain an array with more than one object.
					//Here we squash the array into a single object.
					JsonArray optionsArray = moduleOptions.getAsJsonArray();
					JsonObject optionsObject = new JsonObject();

					//Merge the properties of each object
					for (JsonElement optionElement : optionsArray) {
						JsonObject entry = (JsonObject) optionElement;
						//iterate through object
						for (Map.Entry<String,JsonElement> entryElement : entry.entrySet()) {
							// addProperty replaces an existing key, so when two option objects
							// share a key the later value wins. Every value is read with
							// getAsString, so all of them become JSON strings.
							optionsObject.addProperty(entryElement.getKey(),entryElement.getValue().getAsString());
						}
					}
					moduleValues.add("module-options",convertToArray(optionsObject));
				}
			}
		} else if (tempJson.isJsonObject()) {
			// A single module object is wrapped in an array and the method calls itself once; that
			// call takes the array branch.
			JsonObject tempObject = tempJson.getAsJsonObject();
			tempArray.add(tempObject);
			//normalize the single module wrapped in an array
			json = normalizeLoginModuleJson(tempArray.toString());
			return json;
		} else {
			throw new NoSuchElementException("Json element is neither an Array or Object.  Element:\n\t "+tempJson);
		}

		// The array branch edits the parsed tree in place, so serializing tempJson returns the
		// normalized form, pretty-printed by the shared Gson.
		return(gson.toJson(tempJson));
	}

	/*
	 * Wrap JSON element in a JSON array
	 * @return String
	 */
	public String convertToArray (String json) {

		// Parses the text and wraps the one element, so {"a":1} becomes [{"a":1}].
		// JsonArray.toString gives compact output, not the pretty form of the shared Gson.
		JsonArray array = new JsonArray();
		JsonElement element = parser.parse(json);
		array.add(element);
		return array.toString();

	  }

	/*
	 * Convert JSON Object to JSON array
	 * @return JsonArray
	 */
	public JsonArray convertToArray (JsonObject object) {

		// Used by normalizeLoginModuleJson. The object is added by reference, so later changes to
		// it also show in the array.
		JsonArray array = new JsonArray();
		array.add(object);
		return array;

	  }

	/*
	 * Return matching module, or null if no match found
	 */
	private LoginModule getMatchingModule(AuthenticationProfile profile, ArrayList<LoginModule> modules) {

		// Returns the first module that equals the profile's login module under
		// LoginModule.equals; later equal modules are only logged. Returns null when nothing
		// matches, including for an empty module list.
		logger.debug("In getMatchingModule");

		LoginModule match = null;

		for (LoginModule module: modules) {
			if (profile.getLoginModule().equals(module)) {
				if (match != null) {
					logger.debug("Multiple modules match profile: "+profile.getId()+" : "+profile.getName());
				} else {
					logger.debug("Found module match for profile: "+profile.getId()+" : "+profile.getName());
					match = module;
				}
			}
		}

		if (match == null) {
			logger.debug("No module match found for profile: "+profile.getId()+" : "+profile.getName());
		}

		return match;
	}

	private LoginModule getMatchingModule(AuthenticationProfile profile) {
		return getMatchingModule(profile,readSecurityDomain());
	}

	private boolean isProfileActive(AuthenticationProfile profile) {
		logger.debug("In isProfileActive");
		logger.trace("Testing profile "+profile.getId());

		LoginModule match = getMatchingModule(profile);

		//perform match
		if (match == null) {
			logger.trace("Profile is not active "+profile.getId());
			return false;
		}
		logger.trace("Profile is active "+profile.getId());

		return true;
	}

	private class moduleOptionsDeserializer implements JsonDeserializer<List<LinkedHashMap>> {

	    @Override
	    public List<LinkedHashMap> deserialize(
	    		JsonElement json,
				Type typeOfT,
				JsonDeserializationContext context)
						throws JsonParseException {
			return null;
		}
	}

}
