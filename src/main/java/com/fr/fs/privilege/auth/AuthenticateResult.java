package com.fr.fs.privilege.auth;

import com.fr.base.fservice.AuthenticateResultProvider;

/**
 * FineServer认证的结果。
 */
public interface AuthenticateResult extends AuthenticateResultProvider{
	
	/**
	 * 认证是否成功。成功的FSAuthentication对象将被返回。
	 * @return 认证是否成功。
	 */
	public boolean success();
	
	/**
	 * 认证的消息
	 * @return 认证的消息
	 */
	public String getMessage();
	
	/**
	 * 认证成功时的实体对象。
	 * @return 实体对象
	 */
	public FSAuthentication getFSAuthentication();
	
}
