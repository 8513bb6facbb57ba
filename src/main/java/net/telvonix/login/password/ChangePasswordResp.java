/*
 * Carries one public result string and nothing else.
 */
package net.telvonix.login.password;

public class ChangePasswordResp{
	public String result;

}
