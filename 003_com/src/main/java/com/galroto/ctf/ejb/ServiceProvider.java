/*
 * Re-exposes injected service instances through CDI producer methods, one per service type.
 * Because the class is a CDI alternative, its producers only take part in resolution when the
 * alternative is selected for the deployment, and then injection points for these services resolve
 * to the instances held here. Each field is filled by the container's own injection before any
 * producer is called.
 */
package com.galroto.ctf.ejb;

import com.galroto.ctf.artifactsview.service.TeamArtifactsViewPreferenceService;
import com.galroto.ctf.chart.service.ChartService;
import com.galroto.ctf.oauth.service.OAuthConfigService;
import com.galroto.ctf.report.service.ReportService;
import com.galroto.ctf.taskboard.service.TaskboardService;
import com.galroto.ctf.team.service.TeamService;
import com.galroto.ctf.uservault.service.UserVaultService;

import javax.enterprise.inject.Alternative;
import javax.enterprise.inject.Produces;
import javax.inject.Inject;

@Alternative
public class ServiceProvider {
    
    @Inject
    private TaskboardService taskboardService;

    @Inject
    private TeamService teamService;

    @Inject
    private ReportService reportService;

    @Inject
    private TeamArtifactsViewPreferenceService teamArtifactsViewPreferenceService;

    @Inject
    private ChartService chartService;

    @Inject
    private UserVaultService userVaultService;

    @Inject
    private OAuthConfigService oAuthConfigService;

    @Produces
    public TaskboardService getTaskboardService() {
        return taskboardService;
    }

    @Produces
    @Alternative
    public TeamService getTeamService() {
        return teamService;
    }

    @Produces
    public ReportService getReportService() {
        return reportService;
    }

    @Produces
    public TeamArtifactsViewPreferenceService getTeamArtifactsViewPreferenceService() {
        return teamArtifactsViewPreferenceService;
    }

    @Produces
    public ChartService getChartService() {
        return chartService;
    }

    @Produces
    @Alternative
    public UserVaultService getUserVaultService() {
        return userVaultService;
    }

    @Produces
    public OAuthConfigService getOAuthConfigService() {
        return oAuthConfigService;
    }
}
