package appenv

typealias AppEnvironment = environment.AppEnvironment
