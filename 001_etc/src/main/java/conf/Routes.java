/*
 * Registers every HTTP route with the Ninja router, mapping a method and path to a named method on
 * ExtAuthController, UpgradeController, LDAPSyncController or AssetsController. Profile read,
 * create, update, copy, reorder, apply, validate and delete go to ExtAuthController; upgrade
 * handling goes to UpgradeController; LDAP sync configuration and control go to
 * LDAPSyncController.
 */
package conf;

import com.google.inject.Inject;

import controllers.ExtAuthController;
import controllers.LDAPSyncController;
import controllers.UpgradeController;

import ninja.AssetsController;
import ninja.Router;
import ninja.application.ApplicationRoutes;
import ninja.utils.NinjaProperties;

public class Routes implements ApplicationRoutes {

	private NinjaProperties ninjaProperties;

	@Inject
	public Routes(NinjaProperties np) {
		ninjaProperties = np;
	}

	
	/**
	 * Using a (almost) regular http router we specify the routes of the app.
	 */
	@Override
	public void init(Router router) {

		/**
		 * Read operations
		 */
		router.GET().route("/").with( ExtAuthController.class, "index" );
		// "/read/profiles/json" and "/read/profiles" are separate literal paths, so each request
		// goes to only one of these two handlers.
		router.GET().route("/read/profiles/json").with( ExtAuthController.class, "handleReadProfiles" );
		router.GET().route("/read/profiles").with( ExtAuthController.class, "listProfiles" );
		
		// {format} captures whatever follows "standalone.", so
		// "/read/currentvalue/standalone.json" reaches getSASecDom with format "json".
		router.GET().route("/read/currentvalue/standalone.{format}").with( ExtAuthController.class, "getSASecDom" );

		// This route is a GET despite its "/update" prefix, so updateIDSForm is reached by a plain
		// page load rather than a form post.
		router.GET().route("/update/currentvalue/ids.{format}").with( ExtAuthController.class, "updateIDSForm" );
		
		/*
		 * update operations
		 */
		
		router.POST().route("/update/profile").with( ExtAuthController.class, "handleSave" );
		router.POST().route("/copy/profile").with( ExtAuthController.class, "handleCopy" );

        // Both "/update/profile" and "/update/profiles" reach the same handleSave method, so the
        // singular and plural paths must accept the same request body.
        router.POST().route("/update/profiles").with( ExtAuthController.class, "handleSave" );
        router.POST().route("/reorder/profiles").with( ExtAuthController.class, "handleReorderSave" );
        
        // {id} comes from the path, so posting to "/apply/profile/7" calls handleApply with id
        // "7"; the save-and-apply route below reads it the same way.
        router.POST().route("/apply/profile/{id}").with( ExtAuthController.class, "handleApply" );

        router.POST().route("/update/apply/profile/{id}").with( ExtAuthController.class, "handleSaveAndApply" );

        router.POST().route("/validate/profile").with( ExtAuthController.class, "handleValidate" );
        
        /**
         * delete operations
         */
        router.POST().route("/delete/profile").with( ExtAuthController.class, "handleDelete" );
        
        
        /*
         * create op
         */
        router.GET().route("/create/profile").with( ExtAuthController.class, "handleCreate" );

        // {authType} is one path segment naming which default to read.
        router.GET().route("/read/default/{authType}").with( ExtAuthController.class, "handleReadDefault" );
        
        // The upgrade page is a GET, while its file upload, path and existing-config actions are
        // POSTs.
        router.GET().route("/upgrade").with( UpgradeController.class, "showUpgradeConfig" );
        router.POST().route("/upgrade/upload/config").with( UpgradeController.class, "handleUpgradeFile" );
        router.POST().route("/upgrade/path").with( UpgradeController.class, "handleUpgradePath" );
        router.POST().route("/upgrade/existing").with( UpgradeController.class, "handleUpgradeExisting" );
        
        // Sync views and status are GETs; every state change (update, restart, stop, start, run
        // once) is a POST.
        router.GET().route("/read/sync").with( LDAPSyncController.class, "showSyncConfig" );
        router.GET().route("/read/sync/json").with( LDAPSyncController.class, "handleGetSyncConfig" );
        router.GET().route("/read/static").with( LDAPSyncController.class, "showSyncConfigStatic" );
        router.GET().route("/read/sync/status").with( LDAPSyncController.class, "showSyncStatus" );
        
        router.POST().route("/update/sync").with( LDAPSyncController.class, "handleUpdateSyncConfig" );
        router.POST().route("/update/sync/restart").with( LDAPSyncController.class, "handleSyncRestart" );
        router.POST().route("/update/sync/stop").with( LDAPSyncController.class, "handleSyncStop" );
        router.POST().route("/update/sync/start").with( LDAPSyncController.class, "handleSyncStart" );
        router.POST().route("/update/sync/runonce").with( LDAPSyncController.class, "handleSyncRunOnce" );

        /**
         * Static assets such as images and css files
         */
        router.GET().route("/assets/{fileName: .*}").with( AssetsController.class, "serveStatic" );

        // just a test
        router.GET().route("/test").with( ExtAuthController.class, "test" );
        
	}

}
