/*
 * Runs registry services in two phases. bootstrap() calls each BootstrapService on the caller's
 * thread, while scheduleStart() returns at once and starts each StartableService in turn on one
 * new thread.
 */
package app.bootstrap;

import app.services.ServiceRegistry;

public final class ServiceBootstrapper {
    private final ServiceRegistry services;

    public ServiceBootstrapper(ServiceRegistry services) {
        this.services = services;
    }

    public final void bootstrap() {
        for (BootstrapService service : this.services.getAllServices(BootstrapService.class)) {
            service.bootstrap();
        }
    }

    public final void scheduleStart() {
        new Thread(() -> {
            for (StartableService service : this.services.getAllServices(StartableService.class)) {
                service.start();
            }

        }).start();
    }
}
