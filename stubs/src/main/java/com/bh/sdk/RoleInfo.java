package com.bh.sdk;

/** Stand-in for the union SDK's role report (the union SDK can't be had). */
public class RoleInfo {
	private String sendtype, playerid, rolename, rolelevel, viplevel, serverid, servername, laborunion, extension;

	public void setSendtype(String sendtype) {
		this.sendtype = sendtype;
	}

	public void setPlayerid(String playerid) {
		this.playerid = playerid;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public void setRolelevel(String rolelevel) {
		this.rolelevel = rolelevel;
	}

	public void setViplevel(String viplevel) {
		this.viplevel = viplevel;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public void setServername(String servername) {
		this.servername = servername;
	}

	public void setLaborunion(String laborunion) {
		this.laborunion = laborunion;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	@Override
	public String toString() {
		return sendtype + " " + playerid + " " + rolename + " " + rolelevel + " " + viplevel + " " + serverid + " "
				+ servername + " " + laborunion + " " + extension;
	}
}
