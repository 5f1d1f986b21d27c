/*
 * Decides whether the current caller may create or update an entry: callers in the
 * TaskTrackerAdmin role always may, others only when the entry's user name equals their principal
 * name. Both checks apply the same rules and throw SecurityException otherwise; a null entry
 * passes.
 */
package net.belrolix.tasktracker2006.service;

import java.security.Principal;

import javax.annotation.Resource;
import javax.annotation.security.RolesAllowed;
import javax.ejb.EJBContext;
import javax.ejb.Stateless;

import net.belrolix.tasktracker2006.domain.Entry;

@Stateless
@RolesAllowed ( "TaskTrackerUser" )
public class SecurityRulesBean implements SecurityRules {
    public static final String ADMIN = "TaskTrackerAdmin";

    // The container-supplied context gives the caller principal and role membership for the
    // current call.
    @Resource
    private EJBContext context;

    public void checkCreateEntry ( final Entry entry ) {
        if ( entry == null ) {
            return;
        }

        if ( isAdmin () ) {
            return;
        }

        if ( isPrincipal ( entry.getUserName () ) ) {
            return;
        }

        throw new SecurityException ( pname () + " not allowed to create entry " + entry );
    }

    public void checkUpdateEntry ( final Entry entry ) {
        if ( entry == null ) {
            return;
        }

        if ( isAdmin () ) {
            return;
        }

        if ( isPrincipal ( entry.getUserName () ) ) {
            return;
        }

        throw new SecurityException ( pname () + " not allowed to update entry " + entry );
    }

    private String pname () {
        final Principal p = context.getCallerPrincipal ();

        return p == null ? null : p.getName ();
    }

    private boolean isAdmin () {
        return context.isCallerInRole ( ADMIN );
    }

    private boolean isPrincipal ( final String principalName ) {
        if ( principalName == null ) {
            return pname () == null;
        }

        // Case-sensitive comparison; for example user name "Ann" and principal "ann" do not match.
        return principalName.equals ( pname () );
    }
}
