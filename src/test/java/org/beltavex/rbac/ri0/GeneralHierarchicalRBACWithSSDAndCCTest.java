/*
 * Checks cardinality constraints in GeneralHierarchicalRBACWithSSDAndCC: a named constraint caps
 * how many users are authorized for one role, counting users of the role's descendants. A change
 * that would push a role over its cap, including a new inheritance edge, is refused and leaves the
 * state unchanged. The last test shows that assignment and inheritance are still checked against
 * static separation too.
 */
package org.beltavex.rbac.ri0;

import static org.beltavex.rbac.ri0.Element.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class GeneralHierarchicalRBACWithSSDAndCCTest
{
    private final GeneralHierarchicalRBACWithSSDAndCC rbac = new GeneralHierarchicalRBACWithSSDAndCC();
    private final Element alice = new Element("alice"), bob = new Element("bob");
    private final Element head = new Element("head"), staff = new Element("staff");

    public GeneralHierarchicalRBACWithSSDAndCCTest()
    {
        rbac.AddUser(alice);
        rbac.AddUser(bob);
        rbac.AddRole(head);
        rbac.AddRole(staff);
    }

    @Test
    public void cardinalityConstraintsAreManagedAndCapAuthorizedUsers()
    {
        // A constraint is listed by name and reports the role and cap it was created with.
        rbac.AddCardinalityConstraint("one head", head, 1);
        assertEquals(Arrays.asList("one head"), rbac.ListCC());
        assertEquals(1, rbac.CCCardinality("one head"));
        assertEquals(head, rbac.CCRole("one head"));

        rbac.AssignUser(alice, head);
        assertThrows(RI0Exception.class, () -> rbac.AssignUser(bob, head));
        assertEquals(set(alice), rbac.AssignedUsers(head));
        rbac.AssignUser(bob, staff);
        // Making staff a descendant of head would also authorize bob for head, giving two users
        // against a cap of 1, so the edge is not added.
        assertThrows(RI0Exception.class, () -> rbac.AddInheritance(head, staff));
        assertEquals(set(), rbac.GetImmediateDescendants(head));
        assertEquals(set(alice), rbac.AuthorizedUsers(head));
        // head cannot be deleted while a constraint names it; once the constraint is gone, the
        // deletion succeeds.
        assertThrows(RI0Exception.class, () -> rbac.DeleteRole(head));

        rbac.SetCardinalityOfCC("one head", 2);
        rbac.AddInheritance(head, staff);
        assertEquals(2, rbac.CCCardinality("one head"));

        rbac.DeleteCardinalityConstraint("one head");
        assertEquals(Collections.emptyList(), rbac.ListCC());
        assertThrows(RI0Exception.class, () -> rbac.CCRole("one head"));
        rbac.DeleteRole(head);
    }

    @Test
    public void outOfRangeOrAlreadyBrokenConstraintsAreRefusedAndRolledBack()
    {
        // A cap of 0 is refused, and so is a cap of 1 once head already has two users.
        assertThrows(RI0Exception.class, () -> rbac.AddCardinalityConstraint("cc", head, 0));
        rbac.AssignUser(alice, head);
        rbac.AssignUser(bob, head);
        assertThrows(RI0Exception.class, () -> rbac.AddCardinalityConstraint("cc", head, 1));
        assertEquals(Collections.emptyList(), rbac.ListCC());

        rbac.AddCardinalityConstraint("cc", head, 2);
        // Constraint names are unique, even for a different role.
        assertThrows(RI0Exception.class, () -> rbac.AddCardinalityConstraint("cc", staff, 1));
        assertThrows(RI0Exception.class, () -> rbac.SetCardinalityOfCC("cc", 0));
        assertThrows(RI0Exception.class, () -> rbac.SetCardinalityOfCC("cc", 1));
        assertEquals(2, rbac.CCCardinality("cc"));
        assertEquals(head, rbac.CCRole("cc"));
    }

    @Test
    public void assignmentIsCheckedAgainstSsdToo()
    {
        rbac.CreateSsdSet("split", set(head, staff), 2);
        rbac.AddCardinalityConstraint("cc", head, 2);
        rbac.AssignUser(alice, head);
        assertThrows(RI0Exception.class, () -> rbac.AssignUser(alice, staff));
        // Putting staff above head would make alice, who is assigned head, authorized for staff
        // too: two roles of split at cardinality 2, so the edge is refused.
        assertThrows(RI0Exception.class, () -> rbac.AddInheritance(staff, head));
        assertEquals(set(head), rbac.AuthorizedRoles(alice));
    }
}
