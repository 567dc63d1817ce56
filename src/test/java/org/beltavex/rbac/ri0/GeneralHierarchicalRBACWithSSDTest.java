/*
 * Checks static separation of duty in GeneralHierarchicalRBACWithSSD: a named role set with
 * cardinality n bars any user from being authorized for n or more of its roles. Each test starts
 * from alice and four unassigned roles. The tests show that assignments, inheritance edges, role
 * deletions and changes to the sets themselves are refused when the result would break a set, and
 * the earlier state is kept.
 */
package org.beltavex.rbac.ri0;

import static org.beltavex.rbac.ri0.Element.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class GeneralHierarchicalRBACWithSSDTest
{
    private final GeneralHierarchicalRBACWithSSD rbac = new GeneralHierarchicalRBACWithSSD();
    private final Element alice = new Element("alice");
    private final Element a = new Element("a"), b = new Element("b"), c = new Element("c"), d = new Element("d");

    public GeneralHierarchicalRBACWithSSDTest()
    {
        rbac.AddUser(alice);
        rbac.AddRole(a);
        rbac.AddRole(b);
        rbac.AddRole(c);
        rbac.AddRole(d);
    }

    @Test
    public void ssdSetsAreManagedAndGuardAssignmentInheritanceAndRoleDeletion()
    {
        // At cardinality 2 over a, b and c, alice may hold at most one of the three.
        rbac.CreateSsdSet("duty", set(a, b, c), 2);
        assertEquals(Arrays.asList("duty"), rbac.SsdRoleSets());
        assertEquals(set(a, b, c), rbac.SsdRoleSetRoles("duty"));
        assertEquals(2, rbac.SsdRoleSetCardinality("duty"));

        rbac.AssignUser(alice, a);
        assertThrows(RI0Exception.class, () -> rbac.AssignUser(alice, b));
        assertEquals(set(a), rbac.AssignedRoles(alice));
        // Putting c above a would authorize alice for c through a, two roles of duty, so the edge
        // is refused.
        assertThrows(RI0Exception.class, () -> rbac.AddInheritance(c, a));
        assertEquals(set(), rbac.GetImmediateAscendants(a));
        assertEquals(set(a), rbac.AuthorizedRoles(alice));
        // A role that belongs to an SSD set cannot be deleted; d becomes deletable once it is
        // removed from duty.
        assertThrows(RI0Exception.class, () -> rbac.DeleteRole(b));
        assertEquals(set(a, b, c, d), rbac.AllRoles());

        rbac.AddSsdRoleMember("duty", d);
        assertEquals(set(a, b, c, d), rbac.SsdRoleSetRoles("duty"));
        rbac.DeleteSsdRoleMember("duty", d);
        rbac.DeleteRole(d);
        // Raising the cardinality to 3 allows two roles of duty, so alice may now add b.
        rbac.SetSsdSetCardinality("duty", 3);
        rbac.AssignUser(alice, b);
        assertEquals(3, rbac.SsdRoleSetCardinality("duty"));

        rbac.DeleteSsdSet("duty");
        assertEquals(Collections.emptyList(), rbac.SsdRoleSets());
        // A deleted set's name is unknown afterwards, and its limit no longer applies, so c is
        // assigned.
        assertThrows(RI0Exception.class, () -> rbac.SsdRoleSetRoles("duty"));
        rbac.AssignUser(alice, c);
    }

    @Test
    public void cardinalityOutOfRangeIsRefused()
    {
        // Cardinality must lie between 2 and the set size; removing c below would leave two roles
        // under cardinality 3.
        assertThrows(RI0Exception.class, () -> rbac.CreateSsdSet("duty", set(a, b), 1));
        assertThrows(RI0Exception.class, () -> rbac.CreateSsdSet("duty", set(a, b), 3));
        assertEquals(Collections.emptyList(), rbac.SsdRoleSets());

        rbac.CreateSsdSet("duty", set(a, b, c), 3);
        assertThrows(RI0Exception.class, () -> rbac.CreateSsdSet("duty", set(a, b), 2));
        assertThrows(RI0Exception.class, () -> rbac.SetSsdSetCardinality("duty", 1));
        assertThrows(RI0Exception.class, () -> rbac.SetSsdSetCardinality("duty", 4));
        assertThrows(RI0Exception.class, () -> rbac.DeleteSsdRoleMember("duty", c));
        assertEquals(set(a, b, c), rbac.SsdRoleSetRoles("duty"));
        assertEquals(3, rbac.SsdRoleSetCardinality("duty"));
    }

    @Test
    public void changesThatBreakAnSsdRollBack()
    {
        rbac.AssignUser(alice, a);
        rbac.AssignUser(alice, b);
        // alice already holds a and b, so a set forbidding both is refused and not kept.
        assertThrows(RI0Exception.class, () -> rbac.CreateSsdSet("duty", set(a, b), 2));
        assertEquals(Collections.emptyList(), rbac.SsdRoleSets());

        rbac.CreateSsdSet("duty", set(a, c, d), 2);
        // alice holds only a from {a, c, d}, but adding b would make it two roles at cardinality
        // 2.
        assertThrows(RI0Exception.class, () -> rbac.AddSsdRoleMember("duty", b));
        assertEquals(set(a, c, d), rbac.SsdRoleSetRoles("duty"));

        rbac.SetSsdSetCardinality("duty", 3);
        rbac.AddSsdRoleMember("duty", b);
        // After raising to 3 and adding b, alice holds two of the four roles, so cardinality 2 is
        // refused.
        assertThrows(RI0Exception.class, () -> rbac.SetSsdSetCardinality("duty", 2));
        assertEquals(3, rbac.SsdRoleSetCardinality("duty"));
    }
}
