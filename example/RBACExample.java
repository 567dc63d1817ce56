/*
 * Walks one scenario through GeneralHierarchicalRBACWithSSDAndCCAndDSD. It registers users, roles
 * and permissions, places manager under clerk, opens a session and prints access checks. It then
 * adds a static separation set, a cardinality limit and a dynamic separation set, and shows each
 * one turning down a change. One Name class plays every element type, and attempt wraps the calls
 * expected to fail, so a refusal is printed instead of ending the run. Each constraint is created
 * only after the state it blocks is already in place.
 */
import java.util.Arrays;
import java.util.HashSet;

import org.beltavex.rbac.IPermission;
import org.beltavex.rbac.IRole;
import org.beltavex.rbac.ISession;
import org.beltavex.rbac.IUser;
import org.beltavex.rbac.RBACException;
import org.beltavex.rbac.ri0.GeneralHierarchicalRBACWithSSDAndCCAndDSD;

/**
 * A short tour of the library. Build first (mvn -B package), then run:
 * java -cp target/classes example/RBACExample.java
 */
@SuppressWarnings("unchecked")
public class RBACExample
{
    // The caller's own element: one named object serves as user, role, permission and session.
    static class Name implements IUser, IRole, IPermission, ISession
    {
        final String name;
        Name( String name ) { this.name = name; }
        public String toString() { return name; }
        /**
         * Equality and hash rest only on the name string, so two Name objects built from the same
         * string are one element in the library's sets.
         */
        public boolean equals( Object o ) { return o instanceof Name && name.equals(((Name)o).name); }
        public int hashCode() { return name.hashCode(); }
        public int compareTo( Object o ) { return name.compareTo(o.toString()); }
        /**
         * Reports success with no side effect, so ending a session changes nothing on the caller's
         * side.
         */
        public boolean terminate() { return true; }
    }

    /**
     * Builds a raw HashSet from the arguments; repeated items collapse into one member by equals.
     */
    static HashSet set( Object... items )
    {
        return new HashSet(Arrays.asList(items));
    }

    /**
     * Only RBACException is caught and printed as a refusal; any other runtime exception still
     * ends the program.
     */
    static void attempt( String what, Runnable change )
    {
        try
        {
            change.run();
            System.out.println(what + ": accepted");
        }
        catch ( RBACException e )
        {
            System.out.println(what + ": refused -- " + e.getMessage());
        }
    }

    public static void main( String[] args )
    {
        GeneralHierarchicalRBACWithSSDAndCCAndDSD rbac = new GeneralHierarchicalRBACWithSSDAndCCAndDSD();
        Name alice = new Name("alice"), bob = new Name("bob");
        Name clerk = new Name("clerk"), manager = new Name("manager"), auditor = new Name("auditor");
        Name read = new Name("read"), approve = new Name("approve");
        Name s1 = new Name("s1"), s2 = new Name("s2");

        rbac.AddUser(alice);
        rbac.AddUser(bob);
        rbac.AddRole(clerk);
        rbac.AddRole(manager);
        rbac.AddRole(auditor);
        rbac.AddPermission(read);
        rbac.AddPermission(approve);
        rbac.GrantPermission(read, clerk);
        rbac.GrantPermission(approve, manager);
        // manager is a descendant of clerk: it inherits clerk's permissions, and its users are
        // authorized for clerk.
        rbac.AddInheritance(clerk, manager);
        // alice is assigned only manager; she holds clerk and its read permission through the
        // inheritance above.
        rbac.AssignUser(alice, manager);
        System.out.println("AuthorizedRoles(alice) = " + rbac.AuthorizedRoles(alice));
        System.out.println("UserPermissions(alice) = " + rbac.UserPermissions(alice));

        // s1 starts with clerk alone active, so approve is expected to fail until manager is
        // activated below.
        rbac.CreateSession(alice, set(clerk), s1);
        System.out.println("CheckAccess(s1, read) = " + rbac.CheckAccess(s1, read));
        System.out.println("CheckAccess(s1, approve) = " + rbac.CheckAccess(s1, approve));
        rbac.AddActiveRole(alice, s1, manager);
        System.out.println("after AddActiveRole(manager): CheckAccess(s1, approve) = " + rbac.CheckAccess(s1, approve));

        // With cardinality 2, no user may hold both manager and auditor, and alice already holds
        // manager.
        rbac.CreateSsdSet("manager-or-auditor", set(manager, auditor), 2);
        attempt("SSD: AssignUser(alice, auditor)", () -> rbac.AssignUser(alice, auditor));

        // manager is capped at one authorized user, and alice already fills that place.
        rbac.AddCardinalityConstraint("one-manager", manager, 1);
        attempt("CC: AssignUser(bob, manager)", () -> rbac.AssignUser(bob, manager));

        // Dynamic separation lets bob be assigned both clerk and auditor below, but not have both
        // active in one session.
        rbac.CreateDsdSet("clerk-or-auditor", set(clerk, auditor), 2);
        rbac.AssignUser(bob, clerk);
        rbac.AssignUser(bob, auditor);
        attempt("DSD: CreateSession(bob, {clerk, auditor})", () -> rbac.CreateSession(bob, set(clerk, auditor), s2));
    }
}
