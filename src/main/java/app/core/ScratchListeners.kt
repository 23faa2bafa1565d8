package app.core
// SCRATCH (not committed): stand-ins for issue 5's listeners, only to compile and test locally.
interface LoginSuccessListener { fun onLoginSuccess() }
interface DismissListener { fun onDismiss() }
interface SuccessListener { fun onSuccess() }
interface FailureListener { fun onFailure() }
