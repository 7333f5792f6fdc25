package com.privora.android

import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.Mac
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

object crypto {

    // Hash algorithms used by hash(), hmac() and pbkdf2().
    enum class hashalgorithms {
        md5,
        sha1,
        sha256,
        sha512,
    }

    enum class paddingalgorithms {
        PKCS1, OAEPMGF1
    }

    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    internal fun loadPrivateKey(encodedKey: xojostring): PrivateKey {
        val decodedKey: memoryblock

        decodedKey = try {
            // the key is stored as a hex string, so it is decoded into its DER bytes first
            decodehex(encodedKey)

        } catch (e: invalidargumentexception) {
            // Hex decoding errors are rethrown as InvalidKeySpecException, so callers handle one
            // exception type for both bad hex and bad DER.
            throw InvalidKeySpecException()
        }

        // Create PKCS8 encoded private key
        val keySpec = PKCS8EncodedKeySpec(decodedKey.Bytes())

        // Key Factory for RSA keys
        val keyFactory = KeyFactory.getInstance("RSA")

        // returning the generated private key
        return keyFactory.generatePrivate(keySpec)
    }

    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    internal fun loadPublicKey(encodedKey: xojostring): PublicKey {
        val decodedKey: memoryblock

        decodedKey = try {
            // the key is stored as a hex string, so it is decoded into its DER bytes first
            decodehex(encodedKey)

        } catch (e: invalidargumentexception) {
            throw InvalidKeySpecException()
        }

        // The bytes must be an X.509 SubjectPublicKeyInfo DER key, the format rsageneratekeypair
        // writes.
        val keySpec = X509EncodedKeySpec(decodedKey.Bytes())
        val keyFactory = KeyFactory.getInstance("RSA")

        // returning the generated public key
        return keyFactory.generatePublic(keySpec)
    }

    /**
     * Generates cryptographically-suitable random data.
     *
     * Use this when you need sequences of bytes that are cryptographically-suitable for using as keys, salts, or other uses.
     *
     * @param byteCount [Number] The number of bytes to return
     * @return [MemoryBlock] containing the requested number of cryptographically random bytes.
     */
    fun generaterandombytes(byteCount: xojonumber): memoryblock? {
        val random = SecureRandom()
        // A negative byteCount throws NegativeArraySizeException, and zero returns an empty block.
        val bytes = ByteArray(byteCount.toInt())
        random.nextBytes(bytes)

        return memoryblock(bytes)
    }

    /**
     * hash() method returns the result of the data parameter hashed using the chosen hash algorithm.
     *
     * @param data [MemoryBlock] The data to hash.
     * @param type [hashalgorithms] hashalgorithms to use.
     * @return MemoryBlock
     */
    @Throws(nilobjectexception::class, NoSuchAlgorithmException::class)
    fun hash(data: memoryblock?, type: hashalgorithms): memoryblock? {
        // A null block is reported as nilobjectexception rather than hashed. An empty block hashes
        // normally to the algorithm's digest of no input.
        if (data == null) throw nilobjectexception()

        val algorithm = when (type) {
            hashalgorithms.md5 -> "MD5"
            hashalgorithms.sha1 -> "SHA-1"
            hashalgorithms.sha256 -> "SHA-256"
            hashalgorithms.sha512 -> "SHA-512"
        }
        val digest = MessageDigest.getInstance(algorithm)
        val hashBytes = digest.digest(data.Bytes())
        return memoryblock(hashBytes)
    }


    /**
     * Calculates a Hash-based Message Authentication Code (HMAC).
     *
     * Calculates a keyed hash value using the given algorithm.
     * A Hash-based Message Authentication Code (HMAC) is used to protect the integrity of data from tampering as well as authenticating its source.
     *
     * @param key          [String] The key to use.
     * @param data         [MemoryBlock] The data to secure.
     * @param hashalgorithm [hashalgorithms] The hash algorithm to use
     */
    @Throws(nilobjectexception::class, InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun hmac(key: xojostring, data: memoryblock?, hashalgorithm: hashalgorithms): memoryblock? {
        if (data == null) throw nilobjectexception()

        val algorithm = when (hashalgorithm) {
            hashalgorithms.md5 -> "HmacMD5"
            hashalgorithms.sha1 -> "HmacSHA1"
            hashalgorithms.sha256 -> "HmacSHA256"
            hashalgorithms.sha512 -> "HmacSHA512"
        }

        val mac: Mac = Mac.getInstance(algorithm)
        val keyBytes = key.toByteArray()
        // SecretKeySpec throws IllegalArgumentException for an empty key, so an empty key string
        // fails here before the MAC is computed.
        val secretKeySpec = SecretKeySpec(keyBytes, algorithm)
        mac.init(secretKeySpec)

        val hashedInput = mac.doFinal(data.Bytes())

        return memoryblock(hashedInput)
    }

    /**
     * MD5 stands for Message-Digest algorithm 5,
     * Hashing function is used to produce from a string, a 128bit "fingerprint" or "signature."
     *
     * Warning: The MD5 algorithm is severely compromised from a cryptographic standpoint and it's exploit allows a second document to be crafted with the same string.
     * It is recommended that this only be used when hashing a password with a salt value or when required  for compatibility with an existing system.
     *
     * @param input [MemoryBlock] The data to hash
     * @return [MemoryBlock]
     */
    @Throws(nilobjectexception::class, NoSuchAlgorithmException::class)
    fun md5(input: memoryblock?): memoryblock? = hash(input, hashalgorithms.md5)


    /**
     * Performs password-based key derivation.
     *
     * @param salt                     [String] The salt to use.
     * @param data                     [MemoryBlock] The password used to generate the key.
     * @param iterations               [Number] The number of iterations to perform.
     * @param desiredhashlength        [Number] The length of the resulting key in bytes.
     * @param hashalgorithm [hashalgorithms] The algorithm to use.
     *
     * @return [MemoryBlock] The generated key.
     */
    @Throws(cryptoexception::class, nilobjectexception::class, outofboundsexception::class, NoSuchAlgorithmException::class)
    fun pbkdf2(salt: xojostring, data: memoryblock?, iterations: xojonumber, desiredhashlength: xojonumber, hashalgorithm: hashalgorithms): memoryblock? {
        if (data == null) throw nilobjectexception()

        try {
            val saltBytes = salt.toByteArray()
            // the whole block is read as the password string
            val password = data.stringvalue(invoke(0), data.size)
            // PBEKeySpec takes the password as a char array, so the string is converted here
            // instead of passing the raw bytes.
            val pass = password.toString().toCharArray()

            // Create SecretKeyFactory
            val algorithm = when (hashalgorithm) {
                hashalgorithms.md5 -> "PBKDF2WithHmacMD5"
                hashalgorithms.sha1 -> "PBKDF2WithHmacSHA1"
                hashalgorithms.sha256 -> "PBKDF2WithHmacSHA256"
                hashalgorithms.sha512 -> "PBKDF2WithHmacSHA512"
            }

            val factory = SecretKeyFactory.getInstance(algorithm)

            // Zero or negative iteration and length values are rejected by PBEKeySpec with
            // IllegalArgumentException, which the InvalidKeySpecException handler below does not
            // catch.
            val iterationCount = iterations.toInt()
            // PBEKeySpec takes the key length in bits while desiredhashlength is in bytes, so 32
            // becomes 256 bits and yields a 32-byte key.
            val keyLength = desiredhashlength.toInt() * 8

            val secretKey = factory.generateSecret(PBEKeySpec(pass, saltBytes, iterationCount, keyLength))
            val keyBytes = secretKey.encoded
            return memoryblock(keyBytes)
        } catch (ex: InvalidKeySpecException) {
            val message = ex.message!!
            throw cryptoexception(message)
        }

    }

    // Asymmetric keys are handled as hex strings, in the format produced by encodehex()

    /**
     * Decrypts the given data using the RSA algorithm and the given private key.
     * @param data [MemoryBlock] The data to decrypt.
     * @param privateKey [String] The private key to decrypt the data with.
     * @return [MemoryBlock] The decrypted data.
     */
    @Throws(nilobjectexception::class, InvalidKeyException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class, BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class)
    fun rsadecrypt(data: memoryblock?, privateKey: xojostring): memoryblock? {
        if (data == null) throw nilobjectexception()

        val key = loadPrivateKey(privateKey)

        // OAEP with SHA-1 and MGF1 must match the transformation in rsaencrypt, or decryption
        // fails with BadPaddingException. The data must be one ciphertext block exactly the key's
        // modulus size, for example 256 bytes for a 2048-bit key.
        val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding")
        cipher.init(Cipher.DECRYPT_MODE, key)
        val rawDecryptedBytes = cipher.doFinal(data.Bytes())

        return memoryblock(rawDecryptedBytes)
    }

    /**
     * Encrypts the given data using the RSA algorithm and the given public key.
     * @param data [MemoryBlock] The data to encrypt.
     * @param publicKey [String] The public key to encrypt the data with.
     * @return [MemoryBlock] The encrypted data.
     */
    @Throws(nilobjectexception::class, InvalidKeyException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class, BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class)
    fun rsaencrypt(data: memoryblock?, publicKey: xojostring): memoryblock? {
        if (data == null) throw nilobjectexception()

        val key = loadPublicKey(publicKey)

        // OAEP with SHA-1 limits the plaintext to the modulus size minus 42 bytes. For a 2048-bit
        // key that is 256 - 2*20 - 2 = 214 bytes; longer data throws IllegalBlockSizeException.
        val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val rawEncryptedBytes = cipher.doFinal(data.Bytes())

        return memoryblock(rawEncryptedBytes)
    }

    @Throws(nilobjectexception::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun rsageneratekeypair(bits: xojonumber, privateKey: xojostring, publicKey: xojostring): Boolean {
        val keyGenerator = KeyPairGenerator.getInstance("RSA")
        // A bit size the provider does not support makes initialize throw
        // InvalidParameterException, which is not in the declared list.
        keyGenerator.initialize(bits.toInt())
        val keyPair = keyGenerator.generateKeyPair()

        val rsaPrivate = keyPair.private
        val keyFactoryPrivate = KeyFactory.getInstance("RSA")
        // The key is re-read as a PKCS#8 spec so its encoded bytes match what loadPrivateKey
        // parses back.
        val privKeySpec = keyFactoryPrivate.getKeySpec(rsaPrivate, PKCS8EncodedKeySpec::class.java)
        privateKey.setString(encodehex(memoryblock(privKeySpec.encoded)).toString())

        val rsaPublic = keyPair.public
        val keyFactoryPublic = KeyFactory.getInstance("RSA")
        // The key is re-read as an X.509 spec so its encoded bytes match what loadPublicKey parses
        // back.
        val pubKeySpec = keyFactoryPublic.getKeySpec(rsaPublic, X509EncodedKeySpec::class.java)
        publicKey.setString(encodehex(memoryblock(pubKeySpec.encoded)).toString())

        return true
    }

    /**
     * Creates a signature of the specified data with the private key.
     */
    @Throws(cryptoexception::class, nilobjectexception::class, InvalidKeyException::class, NoSuchAlgorithmException::class, SignatureException::class)
    fun rsasign(data: memoryblock?, privateKey: xojostring): memoryblock? {
        if (data == null) throw nilobjectexception()

        try {
            val key = loadPrivateKey(privateKey)

            // SHA1withRSA must match the algorithm in rsaverifysignature, or every signature fails
            // to verify.
            val signer = java.security.Signature.getInstance("SHA1withRSA")
            signer.initSign(key)
            signer.update(data.Bytes())
            val sigBytes = signer.sign()
            return memoryblock(sigBytes)
        } catch (ex: InvalidKeySpecException) {
            val message = ex.message ?: ""
            throw cryptoexception(message)
        }
    }

    @Throws(NoSuchAlgorithmException::class)
    fun rsaverifykey(key: xojostring): Boolean {
        // Use try-catch, because otherwise the method would crash
        try {
            // try if key is public
            loadPublicKey(key)
            return true
        } catch (ex: InvalidKeySpecException) {
            try {
                loadPrivateKey(key)
                return true
            } catch (ex: InvalidKeySpecException) {
                return false
            }
        }
    }

    /**
     * Verifies whether a signature was created with the corresponding private RSA key.
     */
    @Throws(cryptoexception::class, nilobjectexception::class, InvalidKeyException::class, NoSuchAlgorithmException::class, SignatureException::class)
    fun rsaverifysignature(data: memoryblock?, signature: memoryblock?, publicKey: xojostring): Boolean {
        if (data == null) throw nilobjectexception()
        if (signature == null) throw nilobjectexception()

        try {
            val pub = loadPublicKey(publicKey)
            val sig = java.security.Signature.getInstance("SHA1withRSA")
            sig.initVerify(pub)
            sig.update(data.Bytes())
            // A signature that does not match returns false. A signature with the wrong length or
            // form may throw SignatureException instead.
            return sig.verify(signature.Bytes())
        } catch (ex: InvalidKeySpecException) {
            val message = ex.message ?: ""
            throw cryptoexception(message)
        }
    }

    /**
     * SHA1 (Secure Hash Algorithm) hashing function is used to produce from a string, a 160bit "fingerprint" or "signature."
     * Use hash() to choose the algorithm directly.
     *
     * Warning: The SHA1 algorithm has been demonstrated to be vulnerable to collision and we therefore recommend it not be used in new systems. If you are creating a new system, use SHA256 or SHA512.
     *
     * @param input [MemoryBlock] The data to hash
     * @return [MemoryBlock]
     */
    @Throws(nilobjectexception::class, NoSuchAlgorithmException::class)
    fun sha1(input: memoryblock?): memoryblock? = hash(input, hashalgorithms.sha1)

    /**
     * SHA256 (Secure Hash Algorithm) hashing function is used to produce from a string, a 256bit "fingerprint" or "signature." This is a member of the SHA2 family.
     * Use hash() to choose the algorithm directly.
     *
     * @param input [MemoryBlock] The data to hash
     * @return [MemoryBlock]
     */
    @Throws(nilobjectexception::class, NoSuchAlgorithmException::class)
    fun sha256(input: memoryblock?): memoryblock? = hash(input, hashalgorithms.sha256)

    /**
     * SHA512  hashing function is used to produce from a string, a 512bit "fingerprint" or "signature." This is a member of the SHA2 family.
     * @param input [MemoryBlock] The data to hash
     * @return [MemoryBlock]
     */
    @Throws(nilobjectexception::class, NoSuchAlgorithmException::class)
    fun sha512(input: memoryblock?): memoryblock? = hash(input, hashalgorithms.sha512)

}
