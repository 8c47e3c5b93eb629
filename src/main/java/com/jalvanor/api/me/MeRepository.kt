/*
 * Forwards sign-out unchanged to MeRemoteDataSource and adds no logic of its own.
 */
package com.jalvanor.api.me

class MeRepository (val meRemoteDataSource: MeRemoteDataSource) {


    fun loginOut() {
        meRemoteDataSource.loginOut()
    }

}
