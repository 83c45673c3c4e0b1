/*
 * Gives server code static access to container-managed service beans by their JNDI names. Each
 * public getter passes one fixed name to lookupService and casts the returned object to its
 * service interface. lookupService checks serviceCache first; on a miss it asks the single
 * InitialContext built lazily by getInitialContext, then stores the result so later calls for that
 * name skip JNDI entirely. The cache and the context are static, so all callers share the same
 * service instances, and no entry is ever removed or refreshed.
 */
package com.jalvinex.sf.server.services;

import com.galroto.ctf.access.service.AccessControlService;
import com.galroto.ctf.applicationexport.service.ApplicationExportService;
import com.galroto.ctf.applicationregistry.service.ApplicationRegistryService;
import com.galroto.ctf.artifactsview.service.TeamArtifactsViewPreferenceService;
import com.galroto.ctf.attachment.service.AttachmentService;
import com.galroto.ctf.auditing.service.AuditingService;
import com.galroto.ctf.authentication.service.AuthenticationService;
import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.cache.service.CacheService;
import com.galroto.ctf.categorization.service.CategorizationService;
import com.galroto.ctf.change.service.ChangeApprovalService;
import com.galroto.ctf.chart.service.ChartService;
import com.galroto.ctf.cluster.ServerStateService;
import com.galroto.ctf.codesearch.service.CodeSearchService;
import com.galroto.ctf.comment.service.CommentService;
import com.galroto.ctf.configuration.service.AppConfigurationService;
import com.galroto.ctf.core.service.CoreService;
import com.galroto.ctf.customizations.service.CustomizationCacheService;
import com.galroto.ctf.customizations.service.CustomizationService;
import com.galroto.ctf.dashboard.service.DashboardService;
import com.galroto.ctf.dataguild.service.DataGuildService;
import com.galroto.ctf.datamart.service.DatamartService;
import com.galroto.ctf.deployment.service.DeploymentService;
import com.galroto.ctf.discussion.service.DiscussionService;
import com.galroto.ctf.document.service.DocumentService;
import com.galroto.ctf.etl.service.EtlService;
import com.galroto.ctf.event.custom.service.CustomEventHandlerService;
import com.galroto.ctf.event.service.EventService;
import com.galroto.ctf.event2.custom.service.CustomEvent2Service;
import com.galroto.ctf.event2.service.Event2Service;
import com.galroto.ctf.externaldata.service.ExternalDataService;
import com.galroto.ctf.field.service.FieldService;
import com.galroto.ctf.field.service.FolderLayoutService;
import com.galroto.ctf.filestorage.service.FileStorageService;
import com.galroto.ctf.frs.service.FrsService;
import com.galroto.ctf.group.service.GroupService;
import com.galroto.ctf.integration.service.IntegrationService;
import com.galroto.ctf.integrationdata.service.IntegrationDataService;
import com.galroto.ctf.job.service.JobService;
import com.galroto.ctf.kanbanboard.service.KanbanboardService;
import com.galroto.ctf.linkedapplication.service.LinkedApplicationService;
import com.galroto.ctf.messaging.service.MessagingService;
import com.galroto.ctf.monitoring.service.MonitoringService;
import com.galroto.ctf.news.service.NewsService;
import com.galroto.ctf.oauth.service.OAuthConfigService;
import com.galroto.ctf.page.service.PageService;
import com.galroto.ctf.planning.service.PlanningFolderService;
import com.galroto.ctf.pluggable.service.PluggableService;
import com.galroto.ctf.rbac.service.RBACService;
import com.galroto.ctf.registry.service.RegistryService;
import com.galroto.ctf.relationship.service.RelationshipService;
import com.galroto.ctf.report.service.ReportService;
import com.galroto.ctf.request.service.RequestApprovalService;
import com.galroto.ctf.scheduler.service.SchedulerService;
import com.galroto.ctf.scm.service.ScmService;
import com.galroto.ctf.search.service.SearchService;
import com.galroto.ctf.simbel.service.SimbelService;
import com.galroto.ctf.statistics.service.StatisticsService;
import com.galroto.ctf.storedmessage.service.StoredMessageService;
import com.galroto.ctf.tag.service.TagService;
import com.galroto.ctf.taskboard.service.TaskboardService;
import com.galroto.ctf.team.service.TeamService;
import com.galroto.ctf.template.service.TemplateService;
import com.galroto.ctf.testsupport.service.TestSupportService;
import com.galroto.ctf.tracker.service.TrackerService;
import com.galroto.ctf.user.service.UserService;
import com.galroto.ctf.uservault.service.UserVaultService;
import com.galroto.ctf.webhook.service.WebhookService;
import com.galroto.ctf.wiki.service.WikiService;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class ServiceUtil {

  /**
   * Created at most once, inside the synchronized getInitialContext, and reused for every lookup
   * after that; nothing here closes or replaces it.
   */
  private static Context mContext = null;
  /**
   * Keyed by the full JNDI name string, with the looked-up object as the value. ConcurrentHashMap
   * lets getters read and fill the cache from many threads without an explicit lock.
   */
  private static Map serviceCache = new ConcurrentHashMap();

  /**
   * Names follow java:app/<module>/<bean>!<interface>: the part after '!' picks which business
   * view of the bean is bound, here the Local interface. The cast succeeds only if that object
   * also implements MessagingService; otherwise a ClassCastException reaches the caller.
   */
  public static MessagingService getMessagingService() {
    return (MessagingService) lookupService(
        "java:app/core/MessagingServiceImpl!com.galroto.ctf.messaging.service.MessagingServiceLocal");
  }
  public static RelationshipService getRelationshipService() {
    return (RelationshipService) lookupService(
        "java:app/core/RelationshipServiceImpl!com.galroto.ctf.relationship.service.RelationshipServiceLocal");
  }

  public static GroupService getGroupService() {
    return (GroupService) lookupService(
        "java:app/core/GroupServiceImpl!com.galroto.ctf.group.service.GroupServiceLocal");
  }

  public static RBACService getRBACService() {
    return (RBACService) lookupService(
        "java:app/core/RBACServiceImpl!com.galroto.ctf.rbac.service.RBACServiceLocal");
  }
  /**
   * Unlike most getters here, the name ends in the plain DeploymentService interface rather than a
   * Local one, so the view exported under that interface name is what gets looked up and cached.
   */
  public static DeploymentService getDeploymentService() {
    return (DeploymentService) lookupService(
        "java:app/core/DeploymentServiceImpl!com.galroto.ctf.deployment.service.DeploymentService");
  }

  /**
   * The module segment chooses which deployed module holds the bean; this one resolves in the
   * document module rather than core. Moving a bean to another module means editing this string,
   * or the lookup fails with SfSystemException.
   */
  public static DocumentService getDocumentService() {
    return (DocumentService) lookupService(
        "java:app/document/DocumentServiceImpl!com.galroto.ctf.document.service.DocumentServiceLocal");
  }


  /**
   * Resolves in the integration module, as do ScmService, CodeSearchService and
   * IntegrationDataService below, each under its own name and cache entry.
   */
  public static IntegrationService getIntegrationService() {
    return (IntegrationService) lookupService(
        "java:app/integration/IntegrationServiceImpl!com.galroto.ctf.integration.service.IntegrationServiceLocal");
  }

  public static ScmService getScmService() {
    return (ScmService) lookupService(
        "java:app/integration/ScmServiceImpl!com.galroto.ctf.scm.service.ScmServiceLocal");
  }
  /**
   * Like DeploymentService, this name targets the plain interface, so the cached object is the
   * view bound under FileStorageService itself.
   */
  public static FileStorageService getFileStorageService(){
    return (FileStorageService) lookupService(
        "java:app/core/FileStorageServiceImpl!com.galroto.ctf.filestorage.service.FileStorageService");
  }

  public static AuditingService getAuditingService(){
    return (AuditingService) lookupService(
        "java:app/core/AuditingServiceImpl!com.galroto.ctf.auditing.service.AuditingServiceLocal");
  }

  public static DiscussionService getDiscussionService(){
    return (DiscussionService) lookupService(
        "java:app/discussion/DiscussionServiceImpl!com.galroto.ctf.discussion.service.DiscussionServiceLocal");
  }

  public static DashboardService getDashboardService(){
    return (DashboardService) lookupService(
        "java:app/core/DashboardServiceImpl!com.galroto.ctf.dashboard.service.DashboardServiceLocal");
  }

  public static TemplateService getTemplateService(){
    return (TemplateService) lookupService(
        "java:app/core/TemplateServiceImpl!com.galroto.ctf.template.service.TemplateServiceLocal");
  }

  public static CodeSearchService getCodeSearchService(){
    return (CodeSearchService) lookupService(
        "java:app/integration/CodeSearchServiceImpl!com.galroto.ctf.codesearch.service.CodeSearchService");
  }

  public static WikiService getWikiService(){
    return (WikiService) lookupService(
          "java:app/wiki/WikiServiceImpl!com.galroto.ctf.wiki.service.WikiServiceLocal");
  }
  public static CategorizationService getCategorizationService(){
    return (CategorizationService) lookupService(
          "java:app/core/CategorizationServiceImpl!com.galroto.ctf.categorization.service.CategorizationServiceLocal");
  }
  /**
   * The module segment here contains a hyphen; the string must match the deployed module name
   * exactly, since JNDI does no normalisation of it.
   */
  public static PluggableService getPluggableService(){
    return (PluggableService) lookupService(
        "java:app/integrated-application/PluggableServiceImpl!com.galroto.ctf.pluggable.service.PluggableServiceLocal");
  }

  public static DatamartService getDatamartService(){
    return (DatamartService) lookupService(
        "java:app/datamart/DatamartServiceImpl!com.galroto.ctf.datamart.service.DatamartService");
  }
  
  /**
   * Although the interface sits in the etl package, the bean is looked up in the tracker module,
   * so the module segment does not follow the package name.
   */
  public static EtlService getEtlService(){
    return (EtlService) lookupService(
        "java:app/tracker/EtlServiceImpl!com.galroto.ctf.etl.service.EtlServiceLocal");
  }
  
  /**
   * Used elsewhere in this code by TransactionUtil for transaction context and locks and by
   * TextProcessingUtil for the object type prefix list. After the first successful call, every
   * caller gets the same cached instance back.
   */
  public static CoreService getCoreService() {
    return (CoreService) lookupService(
        "java:app/core/CoreServiceImpl!com.galroto.ctf.core.service.CoreServiceLocal");
  }

  /**
   * Names the plain CacheService interface rather than a Local view; the cache entry is keyed by
   * this exact string.
   */
  public static CacheService getCacheService() {
    return (CacheService) lookupService(
            "java:app/core/CacheServiceImpl!com.galroto.ctf.cache.service.CacheService");
  }
  
  public static AuthenticationService getAuthenticationService() {
    return (AuthenticationService) lookupService(
        "java:app/core/AuthenticationServiceImpl!com.galroto.ctf.authentication.service.AuthenticationServiceLocal");
  }

  public static UserService getUserService() {
    return (UserService) lookupService(
        "java:app/core/UserServiceImpl!com.galroto.ctf.user.service.UserServiceLocal");
  }

  public static AccessControlService getAccessControlService() {
    return (AccessControlService) lookupService(
        "java:app/core/AccessControlServiceImpl!com.galroto.ctf.access.service.AccessControlServiceLocal");
  }

  public static TrackerService getTrackerService() {
    return (TrackerService) lookupService(
        "java:app/tracker/TrackerServiceImpl!com.galroto.ctf.tracker.service.TrackerServiceLocal");
  }

  /**
   * Bound in the team module. The interface package is artifactsview, so again the module segment
   * and the package differ.
   */
  public static TeamArtifactsViewPreferenceService getTeamArtifactsViewPreferenceService() {
    return (TeamArtifactsViewPreferenceService) lookupService(
            "java:app/team/TeamArtifactsViewPreferenceServiceImpl!com.galroto.ctf.artifactsview.service.TeamArtifactsViewPreferenceServiceLocal");
  }

  public static TaskboardService getTaskboardService() {
    return (TaskboardService) lookupService(
        "java:app/tracker/TaskboardServiceImpl!com.galroto.ctf.taskboard.service.TaskboardService");
  }

  public static KanbanboardService getKanbanboardService() {
    return (KanbanboardService) lookupService(
        "java:app/tracker/KanbanboardServiceImpl!com.galroto.ctf.kanbanboard.service.KanbanboardService");
  }

  public static OAuthConfigService getOAuthConfigService() {
    return (OAuthConfigService) lookupService(
        "java:app/oauth-idp/OAuthConfigServiceImpl!com.galroto.ctf.oauth.service.OAuthConfigService");
  }

  public static UserVaultService getUserVaultService() {
    return (UserVaultService) lookupService(
        "java:app/core/UserVaultServiceImpl!com.galroto.ctf.uservault.service.UserVaultServiceLocal");
  }

  public static ChartService getChartService() {
    return (ChartService) lookupService(
        "java:app/team/ChartServiceImpl!com.galroto.ctf.chart.service.ChartService");
  }

  public static TeamService getTeamService() {
    return (TeamService) lookupService(
        "java:app/team/TeamServiceImpl!com.galroto.ctf.team.service.TeamServiceLocal");
  }

  public static ReportService getReportService() {
    return (ReportService) lookupService(
        "java:app/reports/ReportServiceImpl!com.galroto.ctf.report.service.ReportService");
  }

  public static PageService getPageService() {
    return (PageService) lookupService(
        "java:app/core/PageServiceImpl!com.galroto.ctf.page.service.PageServiceLocal");
  }

  /**
   * EventService, Event2Service, CustomEvent2Service and CustomEventHandlerService all resolve in
   * the events-impl module, each cached separately by its full name.
   */
  public static EventService getEventService() {
    return (EventService) lookupService(
        "java:app/events-impl/EventServiceImpl!com.galroto.ctf.event.service.EventServiceLocal");
  }

  public static Event2Service getEvent2Service() {
    return (Event2Service) lookupService(
        "java:app/events-impl/Event2ServiceImpl!com.galroto.ctf.event2.service.Event2Service");
  }

  /**
   * The same bean class and interface names could appear in two modules; only the module segment
   * keeps this name distinct from one in another module.
   */
  public static CustomEvent2Service getCustomEvent2Service() {
    return (CustomEvent2Service) lookupService(
        "java:app/events-impl/CustomEvent2ServiceImpl!com.galroto.ctf.event2.custom.service.CustomEvent2Service");
  }

  public static PlanningFolderService getPlanningFolderService() {
    return (PlanningFolderService) lookupService(
        "java:app/tracker/PlanningFolderServiceImpl!com.galroto.ctf.planning.service.PlanningFolderServiceLocal");
  }

  public static IntegrationDataService getIntegrationDataService() {
    return (IntegrationDataService) lookupService(
            "java:app/integration/IntegrationDataServiceImpl!com.galroto.ctf.integrationdata.service.IntegrationDataService");
  }
    
  public static CustomizationService getCustomizationService() {
    return (CustomizationService) lookupService(
        "java:app/core/CustomizationServiceImpl!com.galroto.ctf.customizations.service.CustomizationServiceLocal");
  }

  public static CustomizationCacheService getCustomizationCacheService() {
    return (CustomizationCacheService) lookupService(
        "java:app/core/CustomizationCacheServiceImpl!com.galroto.ctf.customizations.service.CustomizationCacheService");
  }

  /**
   * Lives in the field package but is looked up in the tracker module through its Local interface.
   */
  public static FolderLayoutService getFolderLayoutService() {
      return (FolderLayoutService) lookupService(
          "java:app/tracker/FolderLayoutServiceImpl!com.galroto.ctf.field.service.FolderLayoutServiceLocal");
  }
  
  public static CommentService getCommentService(){
      return (CommentService) lookupService("java:app/core/CommentServiceImpl!com.galroto.ctf.comment.service.CommentService");
  }

  
  public static RequestApprovalService getRequestApprovalService(){
      return (RequestApprovalService) lookupService("java:app/core/RequestApprovalServiceImpl!com.galroto.ctf.request.service.RequestApprovalService");
  }
  
  public static StoredMessageService getStoredMessageService() {
    return (StoredMessageService) lookupService(
        "java:app/core/StoredMessageServiceImpl!com.galroto.ctf.storedmessage.service.StoredMessageServiceLocal");
  }  

  public static SchedulerService getSchedulerService() {
    	return (SchedulerService) lookupService(
    			"java:app/core/SchedulerServiceImpl!com.galroto.ctf.scheduler.service.SchedulerService");
  }
	
  public static MonitoringService getMonitoringService(){
    return (MonitoringService) lookupService(
      "java:app/core/MonitoringServiceImpl!com.galroto.ctf.monitoring.service.MonitoringServiceLocal");
  }
  
  public static RegistryService getRegistryService(){
	return (RegistryService) lookupService(
		"java:app/core/RegistryServiceImpl!com.galroto.ctf.registry.service.RegistryService");
  }
 
  /**
   * TextProcessingUtil.parseText calls this once per parse to turn recognised object ids into
   * ObjectKey values.
   */
  public static ApplicationRegistryService getApplicationRegistryService(){
    return (ApplicationRegistryService) lookupService(
        "java:app/core/ApplicationRegistryServiceImpl!com.galroto.ctf.applicationregistry.service.ApplicationRegistryService");
  }

  public static ApplicationExportService getApplicationExportService(){
    return (ApplicationExportService) lookupService(
       "java:app/core/ApplicationExportServiceImpl!com.galroto.ctf.applicationexport.service.ApplicationExportService");
  }

  public static AttachmentService getAttachmentService() {
    return (AttachmentService) lookupService(
        "java:app/core/AttachmentServiceImpl!com.galroto.ctf.attachment.service.AttachmentServiceLocal");
  }

  public static StatisticsService getStatisticsService() {
    return (StatisticsService) lookupService(
        "java:app/tracker/StatisticsServiceImpl!com.galroto.ctf.statistics.service.StatisticsServiceLocal");
  }

  public static ChangeApprovalService getChangeApprovalService(){
      return (ChangeApprovalService) lookupService("java:app/core/ChangeApprovalServiceImpl!com.galroto.ctf.change.service.ChangeApprovalServiceLocal");
  }

  public static CustomEventHandlerService getCustomEventHandlerService(){
      return (CustomEventHandlerService) lookupService("java:app/events-impl/CustomEventHandlerServiceImpl!com.galroto.ctf.event.custom.service.CustomEventHandlerServiceLocal");
  }

  /**
   * Bound in the search module; a missing or undeployed module surfaces as SfSystemException from
   * lookupService, not as a null result.
   */
  public static SearchService getSearchService(){
	  return (SearchService) lookupService("java:app/search/SearchServiceImpl!com.galroto.ctf.search.service.SearchServiceLocal");
 }

  public static NewsService getNewsService(){
	  return (NewsService) lookupService("java:app/core/NewsServiceImpl!com.galroto.ctf.news.service.NewsServiceLocal");
  }

  public static FieldService getFieldService(){
	  return (FieldService) lookupService("java:app/tracker/FieldServiceImpl!com.galroto.ctf.field.service.FieldServiceLocal");
  }

  public static LinkedApplicationService getLinkedApplicationService() {
	    return (LinkedApplicationService) lookupService(
	        "java:app/linked-application/LinkedApplicationServiceImpl!com.galroto.ctf.linkedapplication.service.LinkedApplicationServiceLocal");
	  }
  
  public static TestSupportService getTestSupportService() {
    return (TestSupportService) lookupService(
        "java:app/test-support/TestSupportServiceImpl!com.galroto.ctf.testsupport.service.TestSupportServiceLocal");
  }
  
  public static SimbelService getSimbelService() {
	  return (SimbelService) lookupService(
		  "java:app/simbel-support/SimbelServiceImpl!com.galroto.ctf.simbel.service.SimbelService");
  }
  
  public static FrsService getFrsService() {
	  return (FrsService) lookupService(
	  	"java:app/file-release/FrsServiceImpl!com.galroto.ctf.frs.service.FrsServiceLocal");
  }

  /**
   * The only name in this class under java:global instead of java:app, so it is addressed by an
   * explicit application and module path rather than relative to the calling application.
   */
  public static ServerStateService getServerStateService() {
    return (ServerStateService) lookupService(
            "java:global/teamforge/cluster/ServerStateServiceImpl!com.galroto.ctf.cluster.ServerStateService");
  }

  public static TagService getTagService() {
    return (TagService) lookupService(
            "java:app/tag/TagServiceImpl!com.galroto.ctf.tag.service.TagService");
  }

  /**
   * Same lookup as the other getters, written on one line; the webhook module holds the bean.
   */
  public static WebhookService getWebhookService() { return (WebhookService) lookupService(
          "java:app/webhook/WebhookServiceImpl!com.galroto.ctf.webhook.service.WebhookService");
  }
  
  public static AppConfigurationService getAppConfigurationService() {
    return (AppConfigurationService) lookupService(
        "java:app/core/AppConfigurationServiceImpl!com.galroto.ctf.configuration.service.AppConfigurationService");
  }

  public static ExternalDataService getExternalDataService(){
    return (ExternalDataService) lookupService(
            "java:app/externaldata/ExternalDataServiceImpl!com.galroto.ctf.externaldata.service.ExternalDataService");
  }

  /**
   * Uses the plain JobService interface; the first call pays the JNDI cost and later calls hit the
   * cache.
   */
  public static JobService getJobService(){
    return (JobService) lookupService("java:app/core/JobServiceImpl!com.galroto.ctf.job.service.JobService");
  }

  /**
   * Looked up in the dataguild module through the plain DataGuildService interface.
   */
  public static DataGuildService getDataGuildService(){
    return (DataGuildService) lookupService(
	  "java:app/dataguild/DataGuildServiceImpl!com.galroto.ctf.dataguild.service.DataGuildService");
  }

  // Looks up a service by JNDI name, caching each instance after the first lookup.
  private static Object lookupService(String name) {
    // The key is the exact string passed in, so two names that differ in any character, even for
    // the same bean, get separate cache entries and separate lookups.
    Object serviceInstance = serviceCache.get(name);
    // A miss covers both the first call for a name and a name whose earlier lookup failed, because
    // failures never reach the put below and are retried on the next call.
    if (serviceInstance == null) {
      try {
        // Concurrent first calls for one name may each reach this lookup. Whichever put runs last
        // is the instance that stays cached, while each caller still gets back the object it
        // looked up.
        serviceInstance = getInitialContext().lookup(name);
      } catch (NamingException e) {
        // lookupService declares no checked exceptions, so every getter stays free of throws
        // clauses. Callers see an unchecked SfSystemException instead, for example when nothing is
        // bound under the name.
        throw new SfSystemException(e);
      }
      // From here on, every call with this name returns the stored object; there is no eviction,
      // so it stays cached for the life of the class.
      serviceCache.put(name, serviceInstance);
    }

    return serviceInstance;
  }

  /**
   * Synchronized so that concurrent first callers build only one InitialContext. Later calls still
   * take the class lock, but they only read mContext.
   */
  private synchronized static Context getInitialContext() throws NamingException {
    if (null == mContext) {
      // InitialContext takes its environment as a Hashtable, hence the raw Hashtable rather than a
      // generic map.
      final Hashtable jndiProperties =new Hashtable();
      jndiProperties.put("jboss.naming.client.ejb.context", true);
      // java.naming.factory.url.pkgs is the standard JNDI property listing package prefixes
      // searched for URL context factories; it is set here to the EJB client naming package.
      jndiProperties.put("java.naming.factory.url.pkgs", "org.jboss.ejb.client.naming");
      // If construction throws NamingException, mContext stays null and the next call tries again;
      // lookupService turns the failure into SfSystemException.
      mContext =new InitialContext(jndiProperties);
    }
    return mContext;
  }
}
