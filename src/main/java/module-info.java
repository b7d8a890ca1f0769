/**
 * Declares the mail module: it exports only the API package and opens the internal package to
 * Spring and the lifecycle framework so they can reach the component by reflection and call its
 * deactivation method.
 */
module com.e1c.g5rt.server.authmanager.mail {
    exports com.e1c.g5rt.server.authmanager.mail;
    opens com.e1c.g5rt.server.authmanager.mail.internal to spring.core, spring.beans, spring.context, com.e1c.chassis.app.lifecycle;

    requires com.e1c.chassis.app.lifecycle.api;
    requires com.e1c.chassis.config;
    requires transitive com.e1c.annotations;
    requires com.e1c.g5rt.server.instance.lifecycle;
    requires com.e1c.g5rt.utils.common;
    requires vertx.core;
    requires vertx.mail.client;
    requires spring.core;
    requires spring.beans;
    requires spring.context;
}
