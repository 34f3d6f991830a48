/*
 * Turns an incoming Firebase Cloud Messaging message into the notification object that will
 * present it. getNotificationType reads the "type" entry from the message's data map and falls
 * back to "unknown" when it is missing. factoryMethod switches on such a string and builds one
 * concrete CoreNotification subclass, passing it the same Context and RemoteMessage. A type with
 * no matching case yields null rather than an exception, so callers of factoryMethod must expect
 * null. The organization and admin cases take their labels from each class's TYPE constant, while
 * the shift cases spell their strings out inline.
 */
package com.lorvitec.clevergig.shared.firebase.notifications.concrete.creators;

import android.content.Context;

import com.lorvitec.clevergig.shared.firebase.notifications.concrete.notifications.global.admin.AdminNotification;
import com.lorvitec.clevergig.shared.firebase.notifications.concrete.notifications.global.organization.OrganizationAddedNotification;
import com.lorvitec.clevergig.shared.firebase.notifications.concrete.notifications.global.organization.OrganizationArchivedNotification;
import com.lorvitec.clevergig.shared.firebase.notifications.concrete.notifications.global.organization.OrganizationRestoredNotification;
import com.lorvitec.clevergig.shared.firebase.notifications.concrete.notifications.global.shift.ShiftAcceptNotification;
import com.lorvitec.clevergig.shared.firebase.notifications.concrete.notifications.global.shift.ShiftCanceledNotification;
import com.lorvitec.clevergig.shared.firebase.notifications.concrete.notifications.global.shift.ShiftCreatedNotification;
import com.lorvitec.clevergig.shared.firebase.notifications.concrete.notifications.global.shift.ShiftInvitationNotification;
import com.lorvitec.clevergig.shared.firebase.notifications.concrete.notifications.global.shift.ShiftLogWorkNotification;
import com.lorvitec.clevergig.shared.firebase.notifications.concrete.notifications.global.shift.ShiftNewCommentNotification;
import com.lorvitec.clevergig.shared.firebase.notifications.concrete.notifications.global.shift.ShiftRejectNotification;
import com.lorvitec.clevergig.shared.firebase.notifications.concrete.notifications.global.shift.ShiftUpdatedNotification;
import com.lorvitec.clevergig.shared.firebase.notifications.concrete.notifications.global.shift.ShiftWorklogNewCommentNotification;
import com.lorvitec.clevergig.shared.firebase.notifications.concrete.notifications.global.shift.ShiftsPublishedNotification;
import com.lorvitec.clevergig.shared.firebase.notifications.concrete.notifications.global.shift.newly.ShiftApprovedNotification;
import com.lorvitec.clevergig.shared.firebase.notifications.concrete.notifications.global.shift.newly.ShiftAssignedNotification;
import com.lorvitec.clevergig.shared.firebase.notifications.concrete.notifications.global.shift.newly.ShiftInvitedNotification;
import com.lorvitec.clevergig.shared.firebase.notifications.concrete.notifications.global.shift.newly.ShiftNotifiedNotification;
import com.lorvitec.clevergig.shared.firebase.notifications.concrete.notifications.global.shift.newly.ShiftUpcomingNotification;
import com.lorvitec.clevergig.shared.firebase.notifications.core.CoreNotification;
import com.lorvitec.clevergig.shared.firebase.notifications.core.CoreNotificationCreator;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class NotificationCreator extends CoreNotificationCreator {

    /**
     * The context goes to the base class, and the inherited context field is what factoryMethod
     * later hands to every notification it builds.
     */
    public NotificationCreator(Context context) {
        super(context);
    }

    @Override
    protected String getNotificationType(RemoteMessage remoteMessage) {
        // Default for messages without a "type" key; it matches no case in factoryMethod, so such
        // a message ends in the default branch and produces null.
        String type = "unknown";

        Map<String, String> data = remoteMessage.getData();

        // Testing the key first keeps an absent entry from overwriting the default with the null
        // that Map.get returns for missing keys.
        if (data.containsKey("type")) {
            type = data.get("type");
        }

        return type;
    }

    @Override
    protected CoreNotification factoryMethod(String notificationType, RemoteMessage remoteMessage) {
        CoreNotification coreNotification;

        // A String switch compares with equals, so matching is exact and case-sensitive:
        // "Gig_Approved" or "gig_approved " with a trailing space reaches the default branch. Case
        // labels must be compile-time constants and all distinct; the TYPE fields qualify as
        // static final String literals, and giving one the same value as another label would stop
        // this switch compiling.
        switch (notificationType) {
            // Inline labels like this one have no constant tied to the class they build, so a
            // changed type string must be edited here by hand.
            case "log_work":
                coreNotification = new ShiftLogWorkNotification(context, remoteMessage);
                break;

            case OrganizationAddedNotification.TYPE:
                coreNotification = new OrganizationAddedNotification(context, remoteMessage);
                break;

            case OrganizationArchivedNotification.TYPE:
                coreNotification = new OrganizationArchivedNotification(context, remoteMessage);
                break;

            case OrganizationRestoredNotification.TYPE:
                coreNotification = new OrganizationRestoredNotification(context, remoteMessage);
                break;

            // This case and the gig_invited, gig_notified, gig_assigned and upcoming_gig cases
            // build classes from the shift.newly package; the other shift cases use the shift
            // package itself.
            case "gig_approved":
                coreNotification = new ShiftApprovedNotification(context, remoteMessage);
                break;

            case "gig_invited":
                coreNotification = new ShiftInvitedNotification(context, remoteMessage);
                break;

            case "gig_notified":
                coreNotification = new ShiftNotifiedNotification(context, remoteMessage);
                break;

            case "new_comment_gig":
                coreNotification = new ShiftNewCommentNotification(context, remoteMessage);
                break;

            case "gig_assigned":
                coreNotification = new ShiftAssignedNotification(context, remoteMessage);
                break;

            case "gig_accept":
                coreNotification = new ShiftAcceptNotification(context, remoteMessage);
                break;

            case "gig_canceled":
                coreNotification = new ShiftCanceledNotification(context, remoteMessage);
                break;

            case "gig_created":
                coreNotification = new ShiftCreatedNotification(context, remoteMessage);
                break;

            case "gig_invitation":
                coreNotification = new ShiftInvitationNotification(context, remoteMessage);
                break;

            case "gig_rejected":
                coreNotification = new ShiftRejectNotification(context, remoteMessage);
                break;

            case "gig_updated":
                coreNotification = new ShiftUpdatedNotification(context, remoteMessage);
                break;

            case "upcoming_gig":
                coreNotification = new ShiftUpcomingNotification(context, remoteMessage);
                break;

            case "gigs_published":
                coreNotification = new ShiftsPublishedNotification(context, remoteMessage);
                break;

            case "new_comment_worklog":
                coreNotification = new ShiftWorklogNewCommentNotification(context, remoteMessage);
                break;

            // Matches "admin_message", the value of AdminNotification.TYPE.
            case AdminNotification.TYPE:
                coreNotification = new AdminNotification(context, remoteMessage);
                break;

            // Any unlisted type, including the "unknown" fallback, produces no notification
            // object.
            default:
                coreNotification = null;
                break;
        }

        return coreNotification;
    }
}
