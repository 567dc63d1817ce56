/*
 * Checks dynamic separation of duty in GeneralHierarchicalRBACWithSSDAndCCAndDSD: a named role set
 * with cardinality n bars any session from having n or more of its roles active at once. The
 * constructor assigns alice all three roles, so only activation is ever at stake. The tests cover
 * managing the sets and the allowed cardinality range. They also show that any change a live
 * session would already break is refused, and the set is left as it was.
 */
package org.beltavex.rbac.ri0;

import static org.beltavex.rbac.ri0.Element.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class GeneralHierarchicalRBACWithSSDAndCCAndDSDTest
{
    private final GeneralHierarchicalRBACWithSSDAndCCAndDSD rbac = new GeneralHierarchicalRBACWithSSDAndCCAndDSD();
    private final Element alice = new Element("alice");
    private final Element pay = new Element("pay"), approve = new Element("approve"), audit = new Element("audit");
    private final Element s1 = new Element("s1"), s2 = new Element("s2");

    /**
     * JUnit runs this constructor for each test method, so every test starts with alice assigned
     * pay, approve and audit and with no sessions.
     */
    public GeneralHierarchicalRBACWithSSDAndCCAndDSDTest()
    {
        rbac.AddUser(alice);
        rbac.AddRole(pay);
        rbac.AddRole(approve);
        rbac.AddRole(audit);
        rbac.AssignUser(alice, pay);
        rbac.AssignUser(alice, approve);
        rbac.AssignUser(alice, audit);
    }

    @Test
    public void dsdSetsAreManagedAndGuardSessionActivationAndRoleDeletion()
    {
        rbac.CreateDsdSet("split", set(pay, approve), 2);
        assertEquals(Arrays.asList("split"), rbac.DsdRoleSets());
        assertEquals(set(pay, approve), rbac.DsdRoleSetRoles("split"));
        assertEquals(2, rbac.DsdRoleSetCardinality("split"));

        // A refused CreateSession leaves no session behind, so s1 is still unknown and can then be
        // opened with pay alone.
        assertThrows(RI0Exception.class, () -> rbac.CreateSession(alice, set(pay, approve), s1));
        assertThrows(RI0Exception.class, () -> rbac.SessionRoles(s1));
        rbac.CreateSession(alice, set(pay), s1);
        assertThrows(RI0Exception.class, () -> rbac.AddActiveRole(alice, s1, approve));
        assertEquals(set(pay), rbac.SessionRoles(s1));
        // Deleting approve is refused while approve is a member of split; after DeleteDsdSet the
        // same deletion is accepted and ends s1, where approve is active.
        assertThrows(RI0Exception.class, () -> rbac.DeleteRole(approve));

        // Growing split to three roles at cardinality 3 lets two of them be active, so approve
        // joins pay, but audit as the third is refused.
        rbac.AddDsdRoleMember("split", audit);
        rbac.SetDsdSetCardinality("split", 3);
        rbac.AddActiveRole(alice, s1, approve);
        assertThrows(RI0Exception.class, () -> rbac.AddActiveRole(alice, s1, audit));
        assertEquals(set(pay, approve), rbac.SessionRoles(s1));
        assertEquals(3, rbac.DsdRoleSetCardinality("split"));

        rbac.DeleteDsdSet("split");
        assertEquals(Collections.emptyList(), rbac.DsdRoleSets());
        rbac.AddActiveRole(alice, s1, audit);
        rbac.DeleteRole(approve);
        assertEquals(1, s1.terminations);
    }

    @Test
    public void cardinalityOutOfRangeIsRefused()
    {
        // Cardinality must lie between 2 and the number of roles in the set, so 1 and 3 are
        // refused for a two-role set, and nothing is recorded.
        assertThrows(RI0Exception.class, () -> rbac.CreateDsdSet("split", set(pay, approve), 1));
        assertThrows(RI0Exception.class, () -> rbac.CreateDsdSet("split", set(pay, approve), 3));
        assertEquals(Collections.emptyList(), rbac.DsdRoleSets());

        rbac.CreateDsdSet("split", set(pay, approve), 2);
        // A second set under the same name is refused, even with different roles.
        assertThrows(RI0Exception.class, () -> rbac.CreateDsdSet("split", set(pay, audit), 2));
        assertThrows(RI0Exception.class, () -> rbac.SetDsdSetCardinality("split", 1));
        assertThrows(RI0Exception.class, () -> rbac.SetDsdSetCardinality("split", 3));
        // Removing pay would leave one role under cardinality 2, so it is refused until audit has
        // been added.
        assertThrows(RI0Exception.class, () -> rbac.DeleteDsdRoleMember("split", pay));
        assertEquals(set(pay, approve), rbac.DsdRoleSetRoles("split"));
        assertEquals(2, rbac.DsdRoleSetCardinality("split"));

        rbac.AddDsdRoleMember("split", audit);
        rbac.DeleteDsdRoleMember("split", pay);
        assertEquals(set(approve, audit), rbac.DsdRoleSetRoles("split"));
    }

    @Test
    public void changesThatBreakALiveSessionRollBack()
    {
        rbac.CreateSession(alice, set(pay, approve), s1);
        rbac.CreateSession(alice, set(audit), s2);
        // s1 already has pay and approve active, so a set forbidding that pair is refused and not
        // kept.
        assertThrows(RI0Exception.class, () -> rbac.CreateDsdSet("split", set(pay, approve), 2));
        assertEquals(Collections.emptyList(), rbac.DsdRoleSets());

        rbac.CreateDsdSet("split", set(pay, approve, audit), 3);
        // No session has all three roles active, so cardinality 3 is accepted, but lowering it to
        // 2 would be broken by s1.
        assertThrows(RI0Exception.class, () -> rbac.SetDsdSetCardinality("split", 2));
        assertEquals(3, rbac.DsdRoleSetCardinality("split"));

        rbac.DeleteDsdSet("split");
        rbac.CreateDsdSet("pair", set(approve, audit), 2);
        // Adding pay to pair would give s1 two of its roles, pay and approve, at cardinality 2.
        assertThrows(RI0Exception.class, () -> rbac.AddDsdRoleMember("pair", pay));
        assertEquals(set(approve, audit), rbac.DsdRoleSetRoles("pair"));
    }
}
