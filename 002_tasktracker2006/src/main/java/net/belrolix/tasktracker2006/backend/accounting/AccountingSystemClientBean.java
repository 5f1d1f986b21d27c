/*
 * Publishes an entry as a JMS object message on the accounting queue, which the message-driven
 * gateway in this package consumes. Each call builds its own connection, session and producer from
 * the injected factory and closes the connection at the end, so no JMS state is kept between
 * calls.
 */
package net.belrolix.tasktracker2006.backend.accounting;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Session;

import net.belrolix.tasktracker2006.domain.Entry;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@Stateless
public class AccountingSystemClientBean implements AccountingSystemClient {
    private static final Log log = LogFactory.getLog ( AccountingSystemClientBean.class );

    /**
     * Same queue name the gateway listens on; changing one without the other breaks delivery.
     */
    @Resource ( mappedName = "queue/tasktracker/accounting" )
    private Destination destination;

    @Resource ( mappedName = "ConnectionFactory" )
    private ConnectionFactory connectionFactory;

    public void replicateEntryToAccountingSystem ( final Entry entry ) {
        // A null entry is ignored silently rather than sent as an empty message.
        if ( entry == null ) {
            return;
        }

        Connection connection = null;
        try {
            log.debug ( "replicateEntryToAccountingSystem(): creating connection" );
            connection = connectionFactory.createConnection ();

            log.debug ( "replicateEntryToAccountingSystem(): creating session" );
            // The session is not transacted, so the send needs no commit call afterwards.
            final Session session = connection.createSession ( false, Session.AUTO_ACKNOWLEDGE );

            log.debug ( "replicateEntryToAccountingSystem(): creating object message" );
            final Message message = session.createObjectMessage ( entry );

            log.debug ( "replicateEntryToAccountingSystem(): creating message producer" );
            final MessageProducer messageProducer = session.createProducer ( destination );

            log.debug ( "replicateEntryToAccountingSystem(): sending message" );
            messageProducer.send ( message );

            log.info ( "replicateEntryToAccountingSystem(): message successfully sent to the (queue for the) accounting system gateway" );
        } catch ( final Exception e ) {
            // Any JMS failure is rethrown unchecked, so callers such as the entry service see the
            // send fail instead of a silent drop.
            throw new RuntimeException ( e );
        } finally {
            // Closing the connection also closes the session and producer made from it.
            if ( connection != null ) {
                try {
                    connection.close ();
                } catch ( final JMSException e ) {
                    throw new RuntimeException ( e );
                }
            }
        }
    }
}
