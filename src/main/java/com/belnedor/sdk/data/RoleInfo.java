/*
 * Carries one role's details and the app id, unchanged, from GMcenter.submitRoleInfo to
 * ApiRequests.submitRoleInfo. All fields are final and set once in the constructor. Nulls are
 * kept, and level and creation time stay strings as given.
 */
package com.belnedor.sdk.data;

public class RoleInfo
{
  private final String serverId, serverName, roleId, roleName, roleLevel, roleCreateTime;
  private final int appId;

  public RoleInfo(String serverId, String serverName, String roleId, String roleName, String roleLevel, String roleCreateTime, int appId) {
    this.serverId = serverId;
    this.serverName = serverName;
    this.roleId = roleId;
    this.roleName = roleName;
    this.roleLevel = roleLevel;
    this.roleCreateTime = roleCreateTime;
    this.appId = appId;
  }

  public String getServerId() { return serverId; }
  public String getServerName() { return serverName; }
  public String getRoleId() { return roleId; }
  public String getRoleName() { return roleName; }
  public String getRoleLevel() { return roleLevel; }
  public String getRoleCreateTime() { return roleCreateTime; }
  public int getAppId() { return appId; }
}
