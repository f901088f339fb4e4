/*
 * Holds a role's id, name, level and power, plus the id and name of its server; all are set once
 * in the constructor and read through getters. Level and power are strings, e.g. "35", and are
 * never parsed here.
 */
package com.weltania.android.bean;

/**
 * 游戏上报的角色
 */
public class WeltaNiaRole {
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String rolePower;
    private final String serverId;
    private final String serverName;

    /**
     * Argument order matters: both server fields come last, after rolePower.
     */
    public WeltaNiaRole(String roleId, String roleName, String roleLevel, String rolePower, String serverId, String serverName) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.rolePower = rolePower;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRolePower() {
        return rolePower;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
