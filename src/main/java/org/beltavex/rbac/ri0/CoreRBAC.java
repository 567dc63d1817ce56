/*
 * Keeps the RBAC core state in memory: base sets of users, roles, permissions and sessions, the
 * user-role pairs UA and permission-role pairs PA, and indexes derived from them. Each mutating
 * method checks membership first and throws RI0Exception before changing anything, then updates
 * the base set and every index that mirrors it. Deletions cascade: removing a user, a role or a
 * user-role assignment terminates and deletes the dependent sessions before the pairs are
 * stripped. Queries rebuild their results by scanning UA and PA and return freshly built or cloned
 * sets.
 */
package org.beltavex.rbac.ri0;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.beltavex.rbac.ICoreRBAC;
import org.beltavex.rbac.IPermission;
import org.beltavex.rbac.IRole;
import org.beltavex.rbac.ISession;
import org.beltavex.rbac.IUser;

public class CoreRBAC implements ICoreRBAC
{
	// data members
	protected Users USERS ; // user
	protected Roles ROLES ; // 职责/角色
	protected Permissions PERMS ; // permission/权限/许可
	protected Sessions SESSIONS ; // session/会话
    protected URPairs UA ; // (user,role) → User_assignment/用户指派
    protected PRPairs PA ; // (permission,role) → Permission_assignment/权限指派
    /**
     * user_sessions maps each user to the sessions it owns and session_roles maps each session to
     * its active roles; AddUser and CreateSession create these entries, and later code calls get
     * on them without a null check.
     */
    protected User_Sessions user_sessions ;
    protected Session_Roles session_roles ;
    /**
     * assigned_users and assigned_permissions repeat UA and PA grouped by role; every method that
     * adds or removes a pair also updates them, though the query methods scan UA and PA instead.
     */
    protected Assigned_Users assigned_users ;
    protected Assigned_Permissions assigned_permissions ;
    /**
     * Maps each session to its owning user, filled by CreateSession and cleared by DeleteSession;
     * the protected overloads that take no user read the owner from here.
     */
    protected SUMap sumap ;

    public CoreRBAC()
    {
        USERS = new Users();
        ROLES = new Roles();
        PERMS = new Permissions();
        SESSIONS = new Sessions();
        UA = new URPairs();
        PA = new PRPairs();
        user_sessions = new User_Sessions();
        session_roles = new Session_Roles();
        assigned_users = new Assigned_Users();
        assigned_permissions = new Assigned_Permissions();
        sumap = new SUMap();
    }

	// 添加登录用户
    public void AddUser( IUser user ) throws RI0Exception
    {
        // A duplicate user is rejected before any change, so a failed call leaves every set
        // untouched.
        if(USERS.contains(user)) throw new RI0Exception("AddUser : The new user has already been a member of the USERS data set!");
        USERS.add(user);
        // Gives the user an empty session set so CreateSession, DeleteSession and the active-role
        // methods can call user_sessions.get(user) directly.
        user_sessions.put(user,new Sessions());
    }

    // 撤销登录用户
    public void DeleteUser( IUser user ) throws RI0Exception
    {
        if(!USERS.contains(user)) throw new RI0Exception("DeleteUser : The user to be deleted is not a member of the USERS data set!");

        // 先终止并撤销该用户的所有会话，再撤销其全部用户-角色指派，最后从USERS中删除该用户。
        // 遍历的是会话集的副本，因为DeleteSession会修改原会话集。
        Sessions tempsessions = user_sessions.get(user).cloneWithType();
        Iterator i = tempsessions.iterator();
        while(i.hasNext())
        {
        	// 为什么这样转型，其一便是这个容器只装ISession对象，其二是存取的话，还是按照对象使用。
            ISession tempsession = (ISession)(i.next());
            tempsession.terminate();
            // Sessions are deleted while the user is still in USERS, because DeleteSession rejects
            // an unknown owner.
            DeleteSession(user,tempsession);
        }

        Iterator i1 = UA.iterator();
        while(i1.hasNext())
        {
            URPair temppair = (URPair)(i1.next());
            if(temppair.getUser().equals(user))
            {
                // Keeps the per-role mirror in step with UA; the pair leaves UA through the
                // iterator rather than UA.remove, since changing a collection directly
                // mid-iteration breaks standard iterators.
                assigned_users.get(temppair.getRole()).remove(user);
                i1.remove();
            }
        }
        USERS.remove(user);
    }

    // 添加角色
    public void AddRole( IRole role ) throws RI0Exception
    {
        if(ROLES.contains(role)) throw new RI0Exception("AddRole : The new role has already been a member of the ROLES data set!");
        ROLES.add(role);
        // Empty per-role entries are created here because AssignUser, GrantPermission and the
        // delete paths call get(role) and use the result directly.
        assigned_users.put(role,new Users());
        assigned_permissions.put(role,new Permissions());
    }

    // 撤销角色
    public void DeleteRole( IRole role ) throws RI0Exception
    {
        if(!ROLES.contains(role)) throw new RI0Exception("DeleteRole : The role to be deleted is not a member of the ROLES data set!");
        // Iterates a copy because DeleteSession removes entries from session_roles during the
        // loop; the one-argument DeleteSession finds each owner through sumap.
        Session_Roles tempsrs = session_roles.cloneWithType();
        Iterator i = tempsrs.entrySet().iterator();
        while(i.hasNext())
        {
            Map.Entry e = (Map.Entry)(i.next());
            if(((Roles)(e.getValue())).contains(role))
            {
                ISession tempsession = (ISession)(e.getKey());
                tempsession.terminate();
                DeleteSession(tempsession);
            }
        }

        // Every UA pair naming the role is removed, then the whole assigned_users entry goes at
        // once, so no per-user mirror cleanup is needed; PA and assigned_permissions are handled
        // the same way below.
        Iterator i1 = UA.iterator();
        while(i1.hasNext())
            if(((URPair)(i1.next())).getRole().equals(role))
                i1.remove();
        assigned_users.remove(role);

        Iterator i2 = PA.iterator();
        while(i2.hasNext())
        if(((PRPair)(i2.next())).getRole().equals(role))
            i2.remove();
        assigned_permissions.remove(role);
        ROLES.remove(role);
    }

    // 添加许可
    public void AddPermission( IPermission permission ) throws RI0Exception
    {
        if(PERMS.contains(permission)) throw new RI0Exception("AddPermission : The permission to be added has already been a member of the PERMS data set!");
        // Adding needs no index entry; a permission reaches PA and assigned_permissions only
        // through GrantPermission.
        PERMS.add(permission);
    }

    // 撤销许可
    public void DeletePermission( IPermission permission ) throws RI0Exception
    {
        if(!PERMS.contains(permission)) throw new RI0Exception("DeletePermission : The permission to be deleted is not a member of the PERMS data set!");
        // Each PA pair for the permission is removed and the permission dropped from that role's
        // mirror set; open sessions are not touched, since session permissions are recomputed from
        // PA on each query.
        Iterator i = PA.iterator();
        while(i.hasNext())
        {
            PRPair temppair = (PRPair)(i.next());
            if(temppair.getPermission().equals(permission))
            {
                assigned_permissions.get(temppair.getRole()).remove(permission);
                i.remove();
            }
        }
        PERMS.remove(permission);
    }

    // 分配用户至角色
    public void AssignUser( IUser user, IRole role ) throws RI0Exception
    {
        if( !USERS.contains(user) ) throw new RI0Exception("AssignUser : The user to be assigned is not a member of the USERS data set!");
        if( !ROLES.contains(role) ) throw new RI0Exception("AssignUser : The role to be assigned to is not a member of the ROLES data set!");
        // The duplicate test builds a new pair, so it depends on URPair's equals comparing user
        // and role rather than identity.
        if( UA.contains(new URPair(user,role)) ) throw new RI0Exception("AssignUser : The user has already been assigned to the role!");
        UA.add(new URPair(user,role));
        // AddRole created this entry for every role in ROLES, so get(role) is non-null here.
        assigned_users.get(role).add(user);
    }

    // 去分配用户
    public void DeassignUser( IUser user, IRole role ) throws RI0Exception
    {
        if( !USERS.contains(user) ) throw new RI0Exception("DeassignUser : The user to be deassigned is not a member of the USERS data set!");
        if( !ROLES.contains(role) ) throw new RI0Exception("DeassignUser : The role to be deassigned from is not a member of the ROLES data set!");
        if( !UA.contains( new URPair(user,role) ) ) throw new RI0Exception("DeassignUser : The user has not already been assigned to the role!");
        // 终止并撤销该用户所有激活了该角色的会话
        Sessions tempsessions = user_sessions.get(user).cloneWithType();
        Iterator i = tempsessions.iterator();
        while(i.hasNext())
        {
            ISession tempsession = (ISession)(i.next());
            if((session_roles.get(tempsession)).contains(role))
            {
                tempsession.terminate();
                DeleteSession(tempsession);
            }
        }

        UA.remove(new URPair(user,role));
        assigned_users.get(role).remove(user);
    }

    // 向角色授权许可
    public void GrantPermission ( IPermission perm, IRole role ) throws RI0Exception
    {
        if( !PERMS.contains(perm) ) throw new RI0Exception("GrantPermission : The permission to be granted is not a member of the PERMS data set!");
        if( !ROLES.contains(role) ) throw new RI0Exception("GrantPermission : The role to be granted to is not a member of the ROLES data set!");
        // Like AssignUser, the duplicate test relies on PRPair's equals comparing permission and
        // role.
        if( PA.contains(new PRPair(perm,role)) )  throw new RI0Exception("GrantPermission : The permission has already been granted to the role!");
        PA.add(new PRPair(perm,role));
        assigned_permissions.get(role).add(perm);
    }

    // 撤销角色的许可
    public void RevokePermission( IPermission perm, IRole role ) throws RI0Exception
    {
        if( !PERMS.contains(perm) ) throw new RI0Exception("RevokePermission : The permission to be revoked is not a member of the PERMS data set!");
        if( !ROLES.contains(role) ) throw new RI0Exception("RevokePermission : The role to be revoked from is not a member of the ROLES data set!");
        if( !PA.contains( new PRPair(perm,role) ) ) throw new RI0Exception("RevokePermission : The permission has not already been granted to the role!");
        PA.remove(new PRPair(perm,role));
        assigned_permissions.get(role).remove(perm);
    }

    // 创建会话
    public void CreateSession( IUser user, Set active_roles, ISession session) throws RI0Exception
    {
        if(!USERS.contains(user)) throw new RI0Exception("CreateSession : The owner of the session to be created is not a member of the USERS data set!");

        // Collects the user's assigned roles from UA to test active_roles against. Example: UA
        // gives {r1, r2}; active_roles {r1} is accepted, {r1, r3} throws.
        Roles temproles = new Roles();
        Iterator i = UA.iterator();
        while(i.hasNext())
        {
            URPair tempurpair = (URPair)(i.next());
            if(tempurpair.getUser().equals(user)) temproles.add(tempurpair.getRole());
        }

        if(!temproles.containsAll(active_roles)) throw new RI0Exception("CreateSession : The active role set for the session to be created is not a subset of the roles assigned to that user!");
        // This check follows the role check, so a bad role set is reported even for a session that
        // already exists.
        if(SESSIONS.contains(session)) throw new RI0Exception("CreateSession : The session has already been a member of the SESSIONS data set!");
        SESSIONS.add(session);
        user_sessions.get(user).add(session);
        // The four session structures are filled together here and cleared together in
        // DeleteSession.
        session_roles.put(session,new Roles(active_roles));
        sumap.put(session,user);
    }

    // 撤销会话
    public void DeleteSession(  IUser user, ISession session ) throws RI0Exception
    {
        if(!USERS.contains(user)) throw new RI0Exception("DeleteSession : The owner of the session to be deleted is not a member of the USERS data set!");
        if(!SESSIONS.contains(session)) throw new RI0Exception("DeleteSession : The session to be deleted is not a member of the SESSIONS data set!");
        // Ownership is checked against user_sessions, not sumap; the session is not terminated
        // here, so the cascade callers terminate it first.
        if(!user_sessions.get(user).contains(session)) throw new RI0Exception("DeleteSession : The session is not owned by the user!");
        (user_sessions.get(user)).remove(session);
        session_roles.remove(session);
        SESSIONS.remove(session);
        sumap.remove(session);
    }

    // 通过sumap查出会话的所有者，再撤销会话
    protected void DeleteSession(  ISession session ) throws RI0Exception
    {
        // The owner comes from sumap, so this finds sessions registered through CreateSession; the
        // public overload then repeats all its checks.
        DeleteSession(sumap.get(session),session);
    }

    // 添加活性角色
    public void AddActiveRole( IUser user, ISession session, IRole role ) throws RI0Exception
    {
        if(!USERS.contains(user)) throw new RI0Exception("AddActiveRole : The user is not a member of the USERS data set!");
        if(!SESSIONS.contains(session)) throw new RI0Exception("AddActiveRole : The session is not a member of the SESSIONS data set!");
        if(!ROLES.contains(role)) throw new RI0Exception("AddActiveRole : The role is not a member of the ROLES data set!");
        if(!user_sessions.get(user).contains(session)) throw new RI0Exception("AddActiveRole : The session is not owned by the user!");
        // A role can be activated only while UA still assigns it to the user; the call changes
        // session_roles and nothing else.
        if(!UA.contains(new URPair(user,role))) throw new RI0Exception("AddActiveRole : The role is not assigned to the user!");
        if(session_roles.get(session).contains(role)) throw new RI0Exception("AddActiveRole : The role has already been an active role in the session!");
        session_roles.get(session).add(role);
    }

    // 通过sumap查出会话的所有者，再添加活性角色
    protected void AddActiveRole( ISession session, IRole role ) throws RI0Exception
    {
        AddActiveRole(sumap.get(session),session,role); 
    }

    // 剔除活性角色
    public void DropActiveRole( IUser user, ISession session, IRole role ) throws RI0Exception
    {
        if(!USERS.contains(user)) throw new RI0Exception("DropActiveRole : The user is not a member of the USERS data set!");
        if(!ROLES.contains(role)) throw new RI0Exception("DropActiveRole : The role is not a member of the ROLES data set!");
        if(!SESSIONS.contains(session)) throw new RI0Exception("DropActiveRole : The session is not a member of the SESSIONS data set!");
        if(!user_sessions.get(user).contains(session)) throw new RI0Exception("DropActiveRole : The session is not owned by the user!");
        if(!session_roles.get(session).contains(role)) throw new RI0Exception("DropActiveRole : The role is not an active role in the session!");
        session_roles.get(session).remove(role);
    }

    /**
     * Like the other one-argument overloads, finds the owner through sumap and delegates, so every
     * check of the public method still applies.
     */
    protected void DropActiveRole( ISession session, IRole role ) throws RI0Exception
    {
        DropActiveRole(sumap.get(session),session,role);
    }
    
    // 进行访问检查
    public boolean CheckAccess( ISession session, IPermission permission ) throws RI0Exception
    {
        if(!SESSIONS.contains(session)) throw new RI0Exception("CheckAccess : The sesssion is not a member of the SESSIONS data set!");
        if(!PERMS.contains(permission)) throw new RI0Exception("CheckAccess : The permission is not a member of the PERMS data set!");
        // Permissions are recomputed from the active roles and PA on every call, one PA scan per
        // active role. Example: active {r1}, PA {(p1,r1),(p2,r2)} gives {p1}, so p1 is true and p2
        // false.
        return SessionPermissions(session).contains(permission);
    }

    // 显示某一角色的所有已分配用户
    public Set AssignedUsers( IRole role ) throws RI0Exception
    {
        if(!ROLES.contains(role)) throw new RI0Exception("AssignedUsers : The role is not a member of the ROLES data set!");

        Users tempusers = new Users();
        // Scans UA rather than the assigned_users mirror, so the result follows UA directly.
        Iterator i = UA.iterator();
        while(i.hasNext())
        {
            URPair tempurpair = (URPair)(i.next());
            if((tempurpair.getRole()).equals(role))
            tempusers.add(tempurpair.getUser());
        }

        // The set is freshly built per call, so callers get their own instance.
        return tempusers.getTheSet();
    }

    // 显示某一用户的所有已分配角色
    public Set AssignedRoles( IUser user ) throws RI0Exception
    {
        if(!USERS.contains(user)) throw new RI0Exception("AssignedRoles : The user is not a member of the USERS data set!");

        Roles temproles = new Roles();
        // Same UA scan as AssignedUsers, keyed on the user instead of the role.
        Iterator i = UA.iterator();
        while(i.hasNext())
        {
            URPair tempurpair = (URPair)(i.next());
            if((tempurpair.getUser()).equals(user))
            temproles.add(tempurpair.getRole());
        }

        return temproles.getTheSet();
    }

    // 显示某一角色的已授权许可
    public Set GrantedPermissions( IRole role ) throws RI0Exception
    {
        // Builds the same set as RolePermissions by the same PA scan; ICoreRBAC does not declare
        // this method.
        if(!ROLES.contains(role)) throw new RI0Exception("RolePermissions : The role is not a member of the ROLES data set!");

        Permissions tempperms = new Permissions();
        Iterator i = PA.iterator();
        while(i.hasNext())
        {
            PRPair tempprpair = (PRPair)(i.next());
            if((tempprpair.getRole()).equals(role))
            tempperms.add(tempprpair.getPermission());
        }
        return tempperms.getTheSet();
    }

    // 显示某一角色的已授权许可
    public Set RolePermissions( IRole role ) throws RI0Exception
    {
        if(!ROLES.contains(role)) throw new RI0Exception("RolePermissions : The role is not a member of the ROLES data set!");
        Permissions tempperms = new Permissions();
        Iterator i = PA.iterator();
        while( i.hasNext() )
        {
            PRPair tempprpair = (PRPair)(i.next());
            if((tempprpair.getRole()).equals(role)) tempperms.add(tempprpair.getPermission());
        }
        return tempperms.getTheSet();
    }

    // 显示某一用户的已授权许可
    public Set UserPermissions( IUser user ) throws RI0Exception
    {
        if(!USERS.contains(user)) throw new RI0Exception("UserPermissions : The user is not a member of the USERS data set!");

        // For each role assigned to the user, scans all of PA, so the cost is UA size times PA
        // size; add is called once per granting role for a shared permission.
        Permissions tempperms = new Permissions();
        Iterator i = UA.iterator();
        while(i.hasNext())
        {
            URPair tempurpair = (URPair)(i.next());
            if((tempurpair.getUser()).equals(user))
            {
                Iterator j = PA.iterator();
                while(j.hasNext())
                {
                    PRPair tempprpair = (PRPair)(j.next());
                    if((tempprpair.getRole()).equals(tempurpair.getRole()))
                    tempperms.add(tempprpair.getPermission());
                }
            }
        }
        
        return tempperms.getTheSet();
    }

    // 显示某一会话的活性角色
    public Set SessionRoles ( ISession session ) throws RI0Exception
    {
        if(!SESSIONS.contains(session)) throw new RI0Exception("SessionRoles : The session is not a member of the SESSIONS data set!");    
        // Shallow clone of the backing set, so callers can change the result without altering the
        // session's active roles; the cast requires getTheSet to return a HashSet.
        return (Set)(((HashSet)((session_roles.get(session)).getTheSet())).clone());
    }

    // 显示某一会话的已授权许可
    public Set SessionPermissions( ISession session ) throws RI0Exception
    {
        if(!SESSIONS.contains(session)) throw new RI0Exception("SessionPermissions : The session is not a member of the SESSIONS data set!");
        
        Permissions tempperms = new Permissions();
        // Walks the active roles and scans PA for each; a session with no active roles yields an
        // empty set.
        Iterator i = (session_roles.get(session)).iterator();
        while(i.hasNext())
        {
            IRole temprole = (IRole)(i.next());
            Iterator j = PA.iterator();
            while(j.hasNext())
            {
                PRPair tempprpair = (PRPair)(j.next());
                if((tempprpair.getRole()).equals(temprole))
                tempperms.add(tempprpair.getPermission());
            }
        }

        return tempperms.getTheSet();
    }

    public Set AllUsers()
    {
        // Shallow copy: the set is new but the IUser objects are shared with USERS; the two
        // methods below copy PERMS and ROLES the same way.
        return (Set)(((HashSet)(USERS.getTheSet())).clone());
    }

    public Set AllPermissions()
    {
        return (Set)(((HashSet)(PERMS.getTheSet())).clone());
    }

    public Set AllRoles()
    {
        return (Set)(((HashSet)(ROLES.getTheSet())).clone());
    }
}
