/*
 * Checks GeneralHierarchicalRBAC, where AddInheritance(a, b) places b below a: b inherits a's
 * permissions, and users assigned to b are authorized for a. Most tests start from chain(), which
 * links top over mid over low. The tests cover edge bookkeeping and cycle refusal, the queries for
 * authorized users and inherited permissions, and which sessions end when an edge or a middle role
 * is removed.
 */
package org.beltavex.rbac.ri0;

import static org.beltavex.rbac.ri0.Element.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GeneralHierarchicalRBACTest
{
    private final GeneralHierarchicalRBAC rbac = new GeneralHierarchicalRBAC();
    private final Element alice = new Element("alice"), bob = new Element("bob");
    private final Element top = new Element("top"), mid = new Element("mid"), low = new Element("low");
    private final Element read = new Element("read"), write = new Element("write"), audit = new Element("audit");
    private final Element s1 = new Element("s1"), s2 = new Element("s2");

    /**
     * Builds top -> mid -> low, so low inherits from both roles above it, and a user assigned low
     * is authorized for all three.
     */
    private void chain()
    {
        rbac.AddRole(top);
        rbac.AddRole(mid);
        rbac.AddRole(low);
        rbac.AddInheritance(top, mid);
        rbac.AddInheritance(mid, low);
    }

    @Test
    public void inheritanceEdgesAreAddedListedAndCyclesRefused()
    {
        chain();
        // A repeated edge, an edge from low back to top that would close a cycle, and a self edge
        // are each refused.
        assertThrows(RI0Exception.class, () -> rbac.AddInheritance(top, mid));
        assertThrows(RI0Exception.class, () -> rbac.AddInheritance(low, top));
        assertThrows(RI0Exception.class, () -> rbac.AddInheritance(mid, mid));
        // Only direct neighbours are listed: mid's ascendants are just top.
        assertEquals(set(top), rbac.GetImmediateAscendants(mid));
        assertEquals(set(low), rbac.GetImmediateDescendants(mid));

        Element newTop = new Element("newTop"), newLow = new Element("newLow");
        // AddAscendant and AddDescendant create the new role and link it in one call, so newTop
        // and newLow then appear in AllRoles.
        rbac.AddAscendant(newTop, top);
        rbac.AddDescendant(low, newLow);
        assertEquals(set(top, mid, low, newTop, newLow), rbac.AllRoles());
        assertEquals(set(newTop), rbac.GetImmediateAscendants(top));
        assertEquals(set(newLow), rbac.GetImmediateDescendants(low));
        // Refused: newTop is already a role, and it already ranks above low through top and mid.
        assertThrows(RI0Exception.class, () -> rbac.AddAscendant(newTop, low));

        rbac.DeleteInheritance(top, mid);
        assertThrows(RI0Exception.class, () -> rbac.DeleteInheritance(top, mid));
        assertEquals(set(), rbac.GetImmediateAscendants(mid));
        // With top -> mid gone, low -> top no longer closes a cycle and is accepted.
        rbac.AddInheritance(low, top);
    }

    @Test
    public void deleteInheritanceEndsSessionsWhoseRolesAreNoLongerAuthorized()
    {
        chain();
        rbac.AddUser(alice);
        rbac.AssignUser(alice, low);
        rbac.CreateSession(alice, set(top), s1);
        rbac.CreateSession(alice, set(mid, low), s2);

        // alice reaches top only through mid, so cutting top -> mid makes top unauthorized for
        // her; s1, which has top active, ends once, while s2 keeps mid and low.
        rbac.DeleteInheritance(top, mid);

        assertEquals(1, s1.terminations);
        assertThrows(RI0Exception.class, () -> rbac.SessionRoles(s1));
        assertEquals(0, s2.terminations);
        assertEquals(set(mid, low), rbac.SessionRoles(s2));
        assertEquals(set(mid, low), rbac.AuthorizedRoles(alice));
    }

    @Test
    public void descendantsInheritPermissionsAndAscendantsAuthorizeTheirUsers()
    {
        chain();
        rbac.AddUser(alice);
        rbac.AddUser(bob);
        rbac.AddPermission(read);
        rbac.AddPermission(write);
        rbac.AddPermission(audit);
        rbac.GrantPermission(read, top);
        rbac.GrantPermission(write, mid);
        rbac.GrantPermission(audit, low);
        rbac.AssignUser(alice, low);
        rbac.AssignUser(bob, mid);

        // The authorized users of a role include users assigned to any role below it: top counts
        // alice through low and bob through mid.
        assertEquals(set(alice, bob), rbac.AuthorizedUsers(top));
        assertEquals(set(alice), rbac.AuthorizedUsers(low));
        assertEquals(set(top, mid, low), rbac.AuthorizedRoles(alice));
        assertEquals(set(top, mid), rbac.AuthorizedRoles(bob));
        // RolePermissions of low gathers read and write from above, while GrantedPermissions lists
        // only audit, which was granted to low directly.
        assertEquals(set(read, write, audit), rbac.RolePermissions(low));
        assertEquals(set(read), rbac.RolePermissions(top));
        assertEquals(set(audit), rbac.GrantedPermissions(low));
        assertEquals(set(read, write), rbac.UserPermissions(bob));

        // bob is assigned mid, which sits above low, so low is not authorized for him and cannot
        // be activated.
        assertThrows(RI0Exception.class, () -> rbac.CreateSession(bob, set(low), s1));
        rbac.CreateSession(bob, set(top), s1);
        assertTrue(rbac.CheckAccess(s1, read));
        assertFalse(rbac.CheckAccess(s1, write));
        assertThrows(RI0Exception.class, () -> rbac.AddActiveRole(bob, s1, low));
        // Activating mid adds write to the session; top alone gave only read.
        rbac.AddActiveRole(bob, s1, mid);
        assertEquals(set(read, write), rbac.SessionPermissions(s1));
        assertTrue(rbac.CheckAccess(s1, write));
    }

    @Test
    public void deleteRoleEndsSessionsThatInheritedThroughIt()
    {
        chain();
        rbac.AddUser(alice);
        rbac.AssignUser(alice, low);
        rbac.CreateSession(alice, set(top), s1);
        rbac.CreateSession(alice, set(low), s2);

        // Deleting mid breaks the only path from low to top, so s1, which has top active, ends;
        // top is not relinked to low and is left with no descendants.
        rbac.DeleteRole(mid);

        assertEquals(1, s1.terminations);
        assertThrows(RI0Exception.class, () -> rbac.SessionRoles(s1));
        assertEquals(set(low), rbac.SessionRoles(s2));
        assertEquals(set(low), rbac.AuthorizedRoles(alice));
        assertEquals(set(), rbac.GetImmediateDescendants(top));
    }
}
