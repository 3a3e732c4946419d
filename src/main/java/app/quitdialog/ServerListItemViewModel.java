/*
 * Wraps a PrivacyStore in a BaseViewModel, giving the base the DEFAULT config and an ApplyMapper
 * built from that same store, and exposes the store through getServer.
 */
package app.quitdialog;

import privacy.PrivacyStore;

import viewmodel.BaseViewModel;

import app.events5.ApplyMapper;

import viewconfig.ViewModelConfig;

public final class ServerListItemViewModel extends BaseViewModel<ViewModelConfig> {
    private final PrivacyStore server;

    public ServerListItemViewModel(PrivacyStore server) {
        super(ViewModelConfig.DEFAULT, new ApplyMapper(server));
        this.server = server;
    }

    public final PrivacyStore getServer() {
        return this.server;
    }
}
