/*
 * Receives entries from the accounting queue and hands each to the send step. Messages that are
 * not object messages, whose body cannot be read, or that carry anything other than an Entry are
 * logged and dropped by returning normally. A failed send instead throws out of onMessage, leaving
 * the message to the container. The send step fails at random about half the time, decided by a
 * per-instance Random.
 */
package net.belrolix.tasktracker2006.backend.accounting;

import java.util.Random;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

import net.belrolix.tasktracker2006.domain.Entry;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@MessageDriven ( activationConfig = {
@ActivationConfigProperty ( propertyName = "destinationType", propertyValue = "javax.jms.Queue" ),
@ActivationConfigProperty ( propertyName = "destination", propertyValue = "queue/tasktracker/accounting" )
} )
public class AccountingSystemGW implements MessageListener {
    private static final Log log = LogFactory.getLog ( AccountingSystemGW.class );

    // Each bean instance has its own generator; nextBoolean returning true, with roughly even
    // odds, marks the send as failed.
    final Random random = new Random ();

    public AccountingSystemGW () {
    }

    public void onMessage ( final Message msg ) {
        log.debug ( "onMessage() called" );

        // only ObjectMessages are processed, anything else is dropped
        if ( ! ( msg instanceof ObjectMessage ) ) {
            log.warn ( "onMessage(): unexpected message type received: " + msg.getClass () + " - dropping message!" );
            return;
        }

        Object o;
        try {
            // Reading the body may throw; such messages are dropped, not retried.
            o = ( ( ObjectMessage ) msg ).getObject ();
        } catch ( final Exception e ) {
            log.warn ( "onMessage(): failed to get object from message: " + e.getMessage () + " - dropping message!" );
            return;
        }

        // A null payload or a non-Entry object is dropped; the log line prints the object itself.
        if ( o == null || ! ( o instanceof Entry ) ) {
            log.warn ( "onMessage(): unexpected object received in message: " + o + " - dropping message!" );
            return;
        }

        final Entry entry = ( Entry ) o;

        sendToAccountingSystem ( entry );

        // Reached only when the send did not throw.
        log.info ( "onMessage(): successfully sent message to accounting system" );
    }

    /** tries to send an entry to the accounting system.
     * throws an (runtime) exception if it was unable to do so.
     */
    private void sendToAccountingSystem ( final Entry entry ) {
        // simulates an unavailable accounting system in about half of the cases
        if ( random.nextBoolean () ) {
            log.warn ( "sendToAccountingSystem(): sending entry to accounting system failed - will try again" );
            // Throwing instead of returning is what separates a failed send from a dropped
            // message.
            throw new RuntimeException ( "accounting system unavailable" );
        }

        log.info ( "sendToAccountingSystem(): successfully sent entry to accounting system" );
    }
}
