/*
 * Checks CoreRBAC, the flat model with no role hierarchy: adding and deleting users, roles and
 * permissions, assignment, grants, sessions, access checks and the review queries. JUnit builds a
 * new instance for every test method, so each method starts from an empty rbac and fresh Element
 * objects whose terminations counters start at zero. Refusals are expected as RI0Exception, and
 * most are followed by a look at the state to show that nothing changed. The deletion tests also
 * pin down which sessions the library terminates when the user, role or assignment they depend on
 * goes away.
 */
package org.beltavex.rbac.ri0;

import static org.beltavex.rbac.ri0.Element.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CoreRBACTest
{
    /**
     * Rebuilt for each test method, so no state carries over between tests.
     */
    private final CoreRBAC rbac = new CoreRBAC();
    private final Element alice = new Element("alice"), bob = new Element("bob");
    private final Element clerk = new Element("clerk"), auditor = new Element("auditor");
    private final Element read = new Element("read"), write = new Element("write");
    /**
     * Sessions are Elements too; their terminations counter records how often the library ends
     * them.
     */
    private final Element s1 = new Element("s1"), s2 = new Element("s2"), s3 = new Element("s3");

    @Test
    public void coreElementsAreAddedDeletedAndDuplicatesOrUnknownsRefused()
    {
        rbac.AddUser(alice);
        rbac.AddRole(clerk);
        rbac.AddPermission(read);
        // Adding an element that is already present is refused for each of the three kinds.
        assertThrows(RI0Exception.class, () -> rbac.AddUser(alice));
        assertThrows(RI0Exception.class, () -> rbac.AddRole(clerk));
        assertThrows(RI0Exception.class, () -> rbac.AddPermission(read));
        assertEquals(set(alice), rbac.AllUsers());
        assertEquals(set(clerk), rbac.AllRoles());
        assertEquals(set(read), rbac.AllPermissions());

        rbac.DeleteUser(alice);
        rbac.DeleteRole(clerk);
        rbac.DeletePermission(read);
        // A second delete of the same element is refused as unknown, not ignored.
        assertThrows(RI0Exception.class, () -> rbac.DeleteUser(alice));
        assertThrows(RI0Exception.class, () -> rbac.DeleteRole(clerk));
        assertThrows(RI0Exception.class, () -> rbac.DeletePermission(read));
        assertEquals(set(), rbac.AllUsers());
        assertEquals(set(), rbac.AllRoles());
        assertEquals(set(), rbac.AllPermissions());
    }

    @Test
    public void deleteUserAndDeleteRoleTerminateTheSessionsTheyTouch()
    {
        rbac.AddUser(alice);
        rbac.AddUser(bob);
        rbac.AddRole(clerk);
        rbac.AssignUser(alice, clerk);
        rbac.AssignUser(bob, clerk);
        rbac.CreateSession(alice, set(clerk), s1);
        rbac.CreateSession(bob, set(clerk), s2);
        // s3 has no active role, which lets the role deletion below show that only sessions using
        // clerk end.
        rbac.CreateSession(bob, set(), s3);

        // Deleting alice ends her session s1 exactly once and forgets it, so asking for its roles
        // afterwards throws.
        rbac.DeleteUser(alice);
        assertEquals(1, s1.terminations);
        assertThrows(RI0Exception.class, () -> rbac.SessionRoles(s1));
        assertEquals(set(bob), rbac.AssignedUsers(clerk));

        // s2 has clerk active and is terminated; s3 has none and survives with an empty role set,
        // while bob loses his clerk assignment.
        rbac.DeleteRole(clerk);
        assertEquals(1, s2.terminations);
        assertThrows(RI0Exception.class, () -> rbac.SessionRoles(s2));
        assertEquals(0, s3.terminations);
        assertEquals(set(), rbac.SessionRoles(s3));
        assertEquals(set(), rbac.AssignedRoles(bob));
    }

    @Test
    public void deassignUserEndsOnlySessionsWithThatRoleActive()
    {
        rbac.AddUser(alice);
        rbac.AddRole(clerk);
        rbac.AddRole(auditor);
        // Deassigning a role the user does not hold is refused, and so is assigning a role twice.
        assertThrows(RI0Exception.class, () -> rbac.DeassignUser(alice, clerk));
        rbac.AssignUser(alice, clerk);
        rbac.AssignUser(alice, auditor);
        assertThrows(RI0Exception.class, () -> rbac.AssignUser(alice, clerk));
        rbac.CreateSession(alice, set(clerk), s1);
        rbac.CreateSession(alice, set(auditor), s2);

        // Only s1 has clerk active, so only s1 ends; s2 keeps auditor, and clerk is left with no
        // users.
        rbac.DeassignUser(alice, clerk);

        assertEquals(1, s1.terminations);
        assertThrows(RI0Exception.class, () -> rbac.SessionRoles(s1));
        assertEquals(0, s2.terminations);
        assertEquals(set(auditor), rbac.SessionRoles(s2));
        assertEquals(set(auditor), rbac.AssignedRoles(alice));
        assertEquals(set(), rbac.AssignedUsers(clerk));
    }

    @Test
    public void grantAndRevokePermissionAndDeletePermissionDropsItsGrants()
    {
        rbac.AddRole(clerk);
        rbac.AddPermission(read);
        rbac.GrantPermission(read, clerk);
        assertThrows(RI0Exception.class, () -> rbac.GrantPermission(read, clerk));
        assertEquals(set(read), rbac.RolePermissions(clerk));

        rbac.RevokePermission(read, clerk);
        assertThrows(RI0Exception.class, () -> rbac.RevokePermission(read, clerk));
        assertEquals(set(), rbac.RolePermissions(clerk));

        rbac.GrantPermission(read, clerk);
        // Deleting read also drops its grant to clerk: after read is added back, clerk has no
        // permissions, and a fresh grant is accepted rather than refused as a duplicate.
        rbac.DeletePermission(read);
        rbac.AddPermission(read);
        assertEquals(set(), rbac.RolePermissions(clerk));
        rbac.GrantPermission(read, clerk);
    }

    @Test
    public void sessionsHoldOnlyAssignedRolesAndAnswerOnlyToTheirOwner()
    {
        rbac.AddUser(alice);
        rbac.AddUser(bob);
        rbac.AddRole(clerk);
        rbac.AddRole(auditor);
        rbac.AssignUser(alice, clerk);
        rbac.AssignUser(bob, auditor);
        // A session may only start with roles assigned to its user, and a session object already
        // in use cannot be opened again, even for another user.
        assertThrows(RI0Exception.class, () -> rbac.CreateSession(alice, set(auditor), s1));
        rbac.CreateSession(alice, set(), s1);
        assertThrows(RI0Exception.class, () -> rbac.CreateSession(bob, set(), s1));

        // Activation is refused for a role alice is not assigned, and for bob, who does not own
        // s1.
        assertThrows(RI0Exception.class, () -> rbac.AddActiveRole(alice, s1, auditor));
        assertThrows(RI0Exception.class, () -> rbac.AddActiveRole(bob, s1, auditor));
        rbac.AddActiveRole(alice, s1, clerk);
        assertThrows(RI0Exception.class, () -> rbac.AddActiveRole(alice, s1, clerk));
        assertEquals(set(clerk), rbac.SessionRoles(s1));

        // Dropping roles on another user's session, or deleting it, is refused; repeating a drop
        // or delete that has already happened is refused too.
        assertThrows(RI0Exception.class, () -> rbac.DropActiveRole(bob, s1, clerk));
        rbac.DropActiveRole(alice, s1, clerk);
        assertThrows(RI0Exception.class, () -> rbac.DropActiveRole(alice, s1, clerk));
        assertEquals(set(), rbac.SessionRoles(s1));

        assertThrows(RI0Exception.class, () -> rbac.DeleteSession(bob, s1));
        rbac.DeleteSession(alice, s1);
        assertThrows(RI0Exception.class, () -> rbac.DeleteSession(alice, s1));
        // alice has no session left here, so deleting her has nothing to terminate.
        rbac.DeleteUser(alice);
    }

    @Test
    public void checkAccessFollowsActiveRolesAndGrants()
    {
        rbac.AddUser(alice);
        rbac.AddRole(clerk);
        rbac.AddPermission(read);
        rbac.AddPermission(write);
        rbac.GrantPermission(read, clerk);
        rbac.AssignUser(alice, clerk);
        rbac.CreateSession(alice, set(clerk), s1);
        // CheckAccess is answered from the roles active at the moment of the call: dropping clerk
        // and revoking read each turn it false.
        assertTrue(rbac.CheckAccess(s1, read));
        assertFalse(rbac.CheckAccess(s1, write));

        rbac.DropActiveRole(alice, s1, clerk);
        assertFalse(rbac.CheckAccess(s1, read));

        rbac.AddActiveRole(alice, s1, clerk);
        rbac.RevokePermission(read, clerk);
        assertFalse(rbac.CheckAccess(s1, read));
        // An unknown session raises an error rather than returning false.
        assertThrows(RI0Exception.class, () -> rbac.CheckAccess(s2, read));
    }

    @Test
    public void reviewFunctionsReportAssignmentsGrantsAndSessions()
    {
        rbac.AddUser(alice);
        rbac.AddUser(bob);
        rbac.AddRole(clerk);
        rbac.AddRole(auditor);
        rbac.AddPermission(read);
        rbac.AddPermission(write);
        rbac.AssignUser(alice, clerk);
        rbac.AssignUser(alice, auditor);
        rbac.AssignUser(bob, clerk);
        rbac.GrantPermission(read, clerk);
        rbac.GrantPermission(write, auditor);
        rbac.CreateSession(alice, set(auditor), s1);

        assertEquals(set(alice, bob), rbac.AssignedUsers(clerk));
        assertEquals(set(clerk, auditor), rbac.AssignedRoles(alice));
        assertEquals(set(write), rbac.GrantedPermissions(auditor));
        // UserPermissions covers every assigned role whether or not it is active, so alice gets
        // read and write; SessionPermissions below covers only the active auditor.
        assertEquals(set(read, write), rbac.UserPermissions(alice));
        assertEquals(set(read), rbac.UserPermissions(bob));
        assertEquals(set(auditor), rbac.SessionRoles(s1));
        assertEquals(set(write), rbac.SessionPermissions(s1));
        assertEquals(set(alice, bob), rbac.AllUsers());
        assertEquals(set(clerk, auditor), rbac.AllRoles());
        assertEquals(set(read, write), rbac.AllPermissions());
    }
}
